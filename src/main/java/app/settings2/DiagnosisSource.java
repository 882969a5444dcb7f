/*
 * Turns the shared DiagnosisRunner's prepared results into a display list with section headers
 * inserted. Constructing a source registers it as the runner's listener. loadItems compares the
 * runner's lastDiagnosisTime with the clock, then returns null when no prepared entries remain.
 * Otherwise it returns a list headed by module view model 2, with further headers before entries 2
 * and 4. An entry whose diagItem and diagModule are both 0 is not shown, but its diagStatus goes
 * into lastDiagnosisStatus.
 */
package app.settings2;

import app.codec.DataCallback;
import app.diagnosis.DiagnosisRunner;
import com.tencent.ioa.main.diagnosis.model.DiagnosticViewModel;
import com.tencent.ioa.main.ui.viewmodel.ArrayListModel;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisSource  extends AsyncDataSource<ArrayListModel> {
    /**
     * Ends as the diagStatus of the last prepared entry when that entry is the 0/0 one; otherwise
     * it ends as 0.
     */
    public int lastDiagnosisStatus = 0;

    public DiagnosisSource() {
        // Installs this source's listener on the shared runner, replacing whatever was set before,
        // so each posted result reloads this source's list.
        DiagnosisRunner.Holder.INSTANCE.listener = new ResultListener(this);
    }

    @Override
    public void loadItems(DataCallback<ArrayListModel> callback) {
        DiagnosisRunner runner = DiagnosisRunner.Holder.INSTANCE;
        // 诊断结果超过 6 小时即清空
        if (System.currentTimeMillis() - runner.lastDiagnosisTime > 21600000L) {
            runner.preparedModels.clear();
        }
        List<DiagnosticViewModel> dLDiagnosisViewModels = runner.preparedModels;
        if (dLDiagnosisViewModels == null  || dLDiagnosisViewModels.size() <= 0) {
            callback.onResult(null);
            return;
        }

        // Room for every entry plus up to three headers.
        List<DiagnosticViewModel> dLDiagnosisModels = new ArrayList<>(dLDiagnosisViewModels.size() + 3);
        DiagnosticViewModel dLDiagnosisViewModel = DiagnosticViewModel.getModuleViewModel(2);
        dLDiagnosisModels.add(dLDiagnosisViewModel);

        for (int i = 0; i < dLDiagnosisViewModels.size(); i++) {
            // Example with five entries: header 2, e0, e1, header 3, e2, e3, header 4, e4. With
            // two entries, only header 2 is added.
            if (i == 2) {
                dLDiagnosisViewModel = DiagnosticViewModel.getModuleViewModel(3);
                dLDiagnosisModels.add(dLDiagnosisViewModel);
            } else if (i == 4) {
                dLDiagnosisViewModel = DiagnosticViewModel.getModuleViewModel(4);
                dLDiagnosisModels.add(dLDiagnosisViewModel);
            }
            DiagnosticViewModel dLDiagnosisModel = dLDiagnosisViewModels.get(i);

            if (dLDiagnosisModel.diagItem == 0 && dLDiagnosisModel.diagModule == 0) {
                lastDiagnosisStatus = dLDiagnosisModel.diagStatus;
            } else {
                lastDiagnosisStatus = 0;
                dLDiagnosisModels.add(dLDiagnosisViewModels.get(i));
            }
        }

        callback.onResult(new ArrayListModel(dLDiagnosisModels));
    }

    /**
     * The runner's result listener: reloads the source that installed it.
     */
    public static class ResultListener implements DiagnosisRunner.DiagnosisListener {
        public final DiagnosisSource source;

        public ResultListener(DiagnosisSource source) {
            this.source = source;
        }
    }
}
