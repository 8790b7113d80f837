/*
 * Subclasses the support-library FileProvider without adding or overriding any behavior.
 */
package com.evnetix.gywo;

import android.support.v4.content.FileProvider;

public class MsMyFileProvider extends FileProvider
{
}
