package app.diagnosis;

import app.ui.DiagnosisPage;

import com.tencent.ioa.main.diagnosis.model.DiagnosticViewModel;

public class PostResultTask implements Runnable {
    public final DiagnosisRunner controller;
    public final DiagnosticViewModel viewModel;
    
    public PostResultTask(DiagnosisRunner controller, DiagnosticViewModel viewModel) {
        this.controller = controller;
        this.viewModel = viewModel;
    }
    
    /**
     * Runs on the main handler and assumes controller.listener is a DiagnosisPage.ResultListener;
     * any other listener type makes the cast throw.
     */
    @Override
    public void run() {
        ((DiagnosisPage.ResultListener) this.controller.listener).this$0.refreshResults();
    }
}
