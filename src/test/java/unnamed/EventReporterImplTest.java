package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EventReporterImplTest {
    @Test
    public void installedPluginIsRegisteredAndItsTempJarDeleted() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File plugin = new File(dir, "plugin.dex");
        File jar = new File(dir, "plugin.jar");
        assertTrue(plugin.createNewFile() && jar.createNewFile());
        PluginInfo info = new PluginInfo(plugin.getPath(), jar.getPath());

        new EventReporterImpl().onInstalled(true, info);

        assertTrue(BundledPluginSource.plugins.contains(info));
        assertFalse(jar.exists());
        assertTrue(plugin.exists());
    }
}
