/*
 * Carries a response code, error message and task id, and prints them as one bracketed line when
 * FeatureFlags.ENABLED is set, else the default Object text.
 */
package app.download;

import androidx.annotation.NonNull;

import app.config2.FeatureFlags;

public class ResponseInfo
{

	public int responseCode;

	public String errorMessage;

	public int taskId;

	@NonNull
	@Override
	public String toString()
	{

		return FeatureFlags.ENABLED
			? "[ 响应码：" + responseCode + " - 任务ID：" + taskId + " - 错误信息：" + errorMessage + " ]"
			: super.toString();
	}

}
