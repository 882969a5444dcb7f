package com.tencent.temm.updatemodel.version.manager;

import androidx.core.content.FileProvider;

/**
 * 文件共享提供者
 */
public class UpdateFileProvider extends FileProvider {
}
