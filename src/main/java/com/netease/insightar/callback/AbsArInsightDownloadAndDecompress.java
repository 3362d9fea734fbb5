package com.netease.insightar.callback;

/**
 * A host's listener for downloading and unpacking AR sub-content: the download and unzip steps,
 * with the network answer ignored unless overridden.
 */
public abstract class AbsArInsightDownloadAndDecompress implements OnArInsightDataDownloadCallback,
        OnArInsightResourceDecompressCallback {
}
