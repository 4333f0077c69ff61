// Stand-in for the download library's API type of this name (outside code): called members only.
package com.ss.android.download.api.guide;

public interface IInstallGuideViewListener {
}
