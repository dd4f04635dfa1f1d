/*
 * Holds two paths for an installed plugin, its file and the temporary jar it came from, and can
 * delete a file by path.
 */
package unnamed;

import java.io.File;

/** A plugin the loader installed: its file and the temporary jar it came from. */
public class PluginInfo {
    private final String filePath;
    private final String tempJarPath;

    public PluginInfo(String filePath, String tempJarPath) {
        this.filePath = filePath;
        this.tempJarPath = tempJarPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getTempJarPath() {
        return tempJarPath;
    }

    /**
     * Deletes whatever path it is given, not only its own; it gives false for null or when
     * deletion fails.
     */
    public boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
