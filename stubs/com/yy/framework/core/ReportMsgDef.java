// Stand-in for the host app's report message ids.
package com.yy.framework.core;

public final class ReportMsgDef {
    public static final int IMG_TEXT = 0x5101;
    public static final int VOICE_REPORT = 0x5102;
    public static final int IM_AUDIO = 0x5103;
    public static final int PROFILE_REPORT = 0x5104;
}
