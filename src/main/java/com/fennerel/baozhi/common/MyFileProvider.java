/*
 * Empty FileProvider subclass; the support library's FileProvider supplies all behaviour.
 */
package com.fennerel.baozhi.common;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
