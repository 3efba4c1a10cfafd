/*
 * Registers the report feature at startup: five seconds in, it routes six message ids to
 * ReportController and installs a factory that builds ReportServiceImpl for IReportService. The
 * three- and ten-second hooks do nothing.
 */
package com.yy.report;

import com.yy.appbase.core.AbsFourOrderModuleLoader;
import com.yy.appbase.service.IControllerRegistryService;
import com.yy.appbase.service.ServiceManagerProxy;
import com.yy.base.utils.DontProguardClass;
import com.yy.framework.core.ReportMsgDef;
import com.yy.hiyo.report.base.IReportService;
import com.yy.hiyo.report.base.ReportModuleMsgDef;
import com.yy.report.controller.ReportController;

/**
 * 模块：举报
 */
@DontProguardClass
public class ReportModuleLoader extends AbsFourOrderModuleLoader {

    @Override
    public void afterStartupThreeSecond() {

    }

    @Override
    public void afterStartupFiveSecond() {
        // The controller registration comes first, so the message ids already route to
        // ReportController when the service factory is installed.
        registerReportController();
        ServiceManagerProxy.getServiceManager().setService(IReportService.class,
                (env, serviceManager) -> new ReportServiceImpl());
    }

    @Override
    public void afterStartupTenSecond() {

    }

    private void registerReportController() {
        // These are the ids routed to ReportController. Its handleMessage branches on the same
        // ids, so an id added here also needs a branch there.
        int[] ids = new int[] {
                ReportModuleMsgDef.OPEN_WINDOW_REPORT,
                ReportModuleMsgDef.OPEN_NEW_WINDOW_REPORT,
                ReportMsgDef.IMG_TEXT,
                ReportMsgDef.IM_AUDIO,
                ReportMsgDef.VOICE_REPORT,
                ReportMsgDef.PROFILE_REPORT
        };
        IControllerRegistryService controllerRegistryService =
                ServiceManagerProxy.getService(IControllerRegistryService.class);
        // The constructor reference is the factory the registry uses to build the controller.
        controllerRegistryService.registerController(ids, null,
                ReportController.class, ReportController::new);
    }
}
