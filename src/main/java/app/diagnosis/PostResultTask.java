package app.diagnosis;

import app.settings2.DiagnosisSource;

import com.tencent.ioa.main.diagnosis.model.DiagnosticViewModel;

public class PostResultTask implements Runnable {
    public final DiagnosisRunner controller;
    public final DiagnosticViewModel viewModel;
    
    public PostResultTask(DiagnosisRunner controller, DiagnosticViewModel viewModel) {
        this.controller = controller;
        this.viewModel = viewModel;
    }
    
    /**
     * Runs on the main handler and assumes controller.listener is a DiagnosisSource.ResultListener;
     * any other listener type makes the cast throw.
     */
    @Override
    public void run() {
        ((DiagnosisSource.ResultListener) this.controller.listener).source.refresh();
    }
}
