// Stand-in for the host app's statistics: an event is logged, not sent.
package com.yy.yylite.commonbase.hiido;

import com.yy.base.logger.MLog;

public final class HiidoStatis {
    public static void reportEvent(HiidoEvent event) {
        MLog.info("HiidoStatis", "%s", event);
    }
}
