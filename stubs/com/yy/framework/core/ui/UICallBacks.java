// Stand-in for the host app's base of UI callbacks; the report module adds its own members.
package com.yy.framework.core.ui;

public interface UICallBacks {
}
