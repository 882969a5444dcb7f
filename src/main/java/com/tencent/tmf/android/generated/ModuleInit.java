/*
 * Registers the app's startup wiring in one static call. Module application agent classes are
 * handed to TApplication together with an integer, and class keys are bound to implementation
 * classes in the ServiceCenter singleton. Only classes are passed, not instances, and the first
 * argument of every call here is null. The two kinds of registration are interleaved, and the
 * integers follow neither ascending nor descending order across the calls.
 */
package com.tencent.tmf.android.generated;

import com.tencent.temm.defender.DefenderService;
import com.tencent.temm.defender.api.IDefender;
import com.tencent.temm.mtd.api.scan.IMTDScanService;
import com.tencent.temm.mtd.api.ui.IMTD_UIService;
import com.tencent.temm.mtd.service.scan.MTDScanService;
import com.tencent.temm.mtd.service.ui.MTD_UIService;
import com.tencent.temm.mummodule.service.LoginService;
import com.tencent.temm.mummodule.service.SecondaryPswService;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.temm.service.api.configupdate.ConfigServiceEntity;
import com.tencent.temm.service.api.configupdate.IConfigService;
import com.tencent.temm.service.impl.ThreadPoolService;
import com.tencent.temm.update.api.IUpdateService;
import com.tencent.temm.updatemodel.service.UpdateService;
import com.tencent.tmf.android.application.TApplication;
import com.tencent.uem.h5container.H5ContainerService;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.pandora.PandoraModule;
import app.pandora.TemmModule;

import app.placeholder.PlaceholderModule;

import app.res.UpdateModule;

import app.service.ServiceCenter;

import app.res2.MtdApplicationAgent;

import startup.LicenseInitModule;
import startup.LicenseModule;

import app.resid.InstallTimeModule;
import app.resid.ReportModule;

import app.auth.SessionController;
import app.auth.LoginView;

import app.scan4.ScanDispatcher;

public class ModuleInit {
    /**
     * Must run before any code looks up one of these services from ServiceCenter, because the
     * bindings exist only after this method has executed. Calling it twice repeats every
     * registration.
     */
    public static void init() {
        TApplication.registModuleApplicationAgent(null, 210, TemmModule.class);
        TApplication.registModuleApplicationAgent(null, 200, PandoraModule.class);
        TApplication.registModuleApplicationAgent(null, 120, PlaceholderModule.class);
        ServiceCenter.getInstance().addService(IConfigService.class, null, ConfigServiceEntity.class);
        ServiceCenter.getInstance().addService(IThreadPool.class, null, ThreadPoolService.class);
        TApplication.registModuleApplicationAgent(null, 20, MtdApplicationAgent.class);
        ServiceCenter.getInstance().addService(IMTDScanService.class, null, MTDScanService.class);
        ServiceCenter.getInstance().addService(IMTD_UIService.class, null, MTD_UIService.class);
        // MTDScanService is bound a second time here, under the ScanDispatcher key, so lookups
        // through either IMTDScanService or ScanDispatcher name the same implementation class.
        ServiceCenter.getInstance().addService(ScanDispatcher.class, null, MTDScanService.class);
        TApplication.registModuleApplicationAgent(null, 1, LicenseInitModule.class);
        TApplication.registModuleApplicationAgent(null, 0, LicenseModule.class);
        ServiceCenter.getInstance().addService(IH5ContainerService.class, null, H5ContainerService.class);
        ServiceCenter.getInstance().addService(IDefender.class, null, DefenderService.class);
        TApplication.registModuleApplicationAgent(null, 90, UpdateModule.class);
        ServiceCenter.getInstance().addService(IUpdateService.class, null, UpdateService.class);
        TApplication.registModuleApplicationAgent(null, 40, InstallTimeModule.class);
        TApplication.registModuleApplicationAgent(null, 41, ReportModule.class);
        // The keys here are SessionController and LoginView, bound to SecondaryPswService and
        // LoginService respectively, so callers must resolve these two services by exactly these
        // keys.
        ServiceCenter.getInstance().addService(SessionController.class, null, SecondaryPswService.class);
        ServiceCenter.getInstance().addService(LoginView.class, null, LoginService.class);
    }
}
