package com.tencent.temm.provider;

import androidx.core.content.FileProvider;

/**
 * 自定义FileProvider
 */
public class ShareFileProvider extends FileProvider {

}
