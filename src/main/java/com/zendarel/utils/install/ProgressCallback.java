/*
 * Receives download progress in percent; InstallManager sends 100 on completion.
 */
package com.zendarel.utils.install;

public interface ProgressCallback {
	void onProgress(int percent);
}
