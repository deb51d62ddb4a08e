/*
 * Subclasses the library FileProvider without adding members, giving the app its own provider
 * class.
 */
package com.selvinex.dq;

import com.galrotor.base.fileprovider.FileProvider;

public class ApkFileProvider extends FileProvider {
}
