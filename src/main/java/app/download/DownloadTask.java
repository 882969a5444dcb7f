/*
 * Holds the state of one download (status, progress, lengths, file, attempt count and collected
 * response errors) and renders it as a labelled multi-line report when FeatureFlags.ENABLED is
 * set.
 */
package app.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;

import app.config2.FeatureFlags;
import model.DownloadStatus;

@SuppressWarnings("all")
public class DownloadTask
{

	public DownloadStatus status = DownloadStatus.QUEUED;

	public boolean resumable;

	public float progress;

	public long totalLength;

	public long currentLength;

	public File file;

	public int retryCount;

	public List<ResponseInfo> errors;

	/**
	 * Divides by 1048576 (2^20) and keeps two decimals, so 5242880 bytes formats as 5.00Mb.
	 */
	public static String formatMb(long l)
	{
		return String.format(Locale.ENGLISH, "%.2fMb", l / 1048576.0);
	}

	public DownloadTask()
	{
		this.status = DownloadStatus.QUEUED;
		this.progress = 0F;
		this.currentLength = 0L;
		// Starts at -1 rather than 0; retryCount starts at 1 and errors at an empty list, so
		// toString has a list to print.
		this.totalLength = -1L;
		this.file = null;
		this.retryCount = 1;
		this.resumable = false;
		this.errors = new ArrayList<>();
	}

	public DownloadTask(String s)
	{
		this();
	}

	@NonNull
	@Override
	public String toString()
	{
		if (FeatureFlags.ENABLED)
		{
			StringBuilder msg = new StringBuilder();
			msg.append("文件下载结果").append("\n");
			msg.append("下载状态：").append(this.status.toString()).append("\n");
			msg.append("支持断点：").append(this.resumable).append("\n");
			msg.append("文件长度：").append(formatMb(this.totalLength)).append("\n");
			msg.append("当前长度：").append(formatMb(this.currentLength)).append("\n");
			msg.append("下载进度：").append(this.progress).append("\n");
			msg.append("下载次数：").append(this.retryCount).append("\n");
			// Error details are added only for FAILED tasks.
			if (this.status == DownloadStatus.FAILED)
			{
				msg.append("失败信息：").append(this.errors.toString()).append("\n");
			}
			return msg.toString();
		}
		return super.toString();
	}

}
