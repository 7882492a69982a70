/*
 * Declares a filter that tests download models and maps a string key to an integer id.
 */
package unnamed;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadFilter {
    boolean matchesModel(FileDownloadModel model);

    int resolveId(String key, int defaultId);
}
