package com.galrotor.base.fileprovider;

public class FileProvider extends android.support.v4.content.FileProvider {
}
