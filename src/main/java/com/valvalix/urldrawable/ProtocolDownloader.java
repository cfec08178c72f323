package com.valvalix.urldrawable;

import java.io.File;
import java.io.IOException;

/**
 * Fetches a URL of its protocol into a file; URLDrawableParams.createDownloader gives one per
 * protocol, null for the built-in HTTP download.
 */
public interface ProtocolDownloader {
	void download(String url, File file) throws IOException;
}
