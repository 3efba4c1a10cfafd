// Stand-in for the host app's controller registry: MsgDispatcher serves it.
package com.yy.appbase.service;

import com.yy.appbase.core.DefaultWindowController;
import com.yy.framework.core.Environment;

public interface IControllerRegistryService {
    /**
     * The controller is created by the creator on the first message of msgIds or syncMsgIds.
     */
    void registerController(int[] msgIds, int[] syncMsgIds, Class<? extends DefaultWindowController> cls,
                            ControllerCreator creator);

    interface ControllerCreator {
        DefaultWindowController create(Environment env);
    }
}
