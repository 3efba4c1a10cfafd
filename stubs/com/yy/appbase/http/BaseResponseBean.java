// Stand-in for the host app's parsed server answer; the report module reads only the raw text.
package com.yy.appbase.http;

public class BaseResponseBean<T> {
}
