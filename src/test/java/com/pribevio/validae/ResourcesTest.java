/*
 * Runs under Robolectric against the app's packaged resources and checks that every R constant
 * resolves back to its own type and entry name. It also checks the manifest label and icon, three
 * literal values, a bundled image, a bundled font and the splash theme. Every test reads through
 * the Resources of the shared test Application, and no test depends on another running first.
 */
package com.pribevio.validae;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyConstantResolvesUnderItsTypeAndNameAtItsId() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String typeName = type.getSimpleName();
      for (Field field : type.getDeclaredFields()) {
        // Resource names store style dots as underscores in R, so field Theme_App_SplashScreen is
        // compared as Theme.App.SplashScreen.
        String name = typeName.equals("style") ? field.getName().replace('_', '.') : field.getName();
        // R fields are static, so the null receiver is accepted.
        int id = field.getInt(null);
        assertEquals(typeName + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
      }
    }
  }

  @Test
  public void manifestNamesTheAppAndItsIcon() {
    assertEquals("validae", app.getApplicationInfo().loadLabel(app.getPackageManager()));
    assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
  }

  @Test
  public void valuesReadBack() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    // The literal is a negative int (alpha ff in the top byte), matching the packed ARGB int
    // getColor returns.
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
  }

  @Test
  public void npmImageDecodesAtItsRealSize() {
    // decodeStream on a raw stream applies no density scaling, so the size checked is the file's
    // own pixel size.
    Bitmap image = BitmapFactory.decodeStream(res.openRawResource(R.drawable.node_modules_exporouter_assets_unmatched));
    assertEquals(436, image.getWidth());
    assertEquals(266, image.getHeight());
  }

  @Test
  public void npmFontOpensAsTrueType() throws Exception {
    // readInt reads big-endian, and 0x00010000 is the sfnt version that opens a TrueType file.
    assertEquals(0x00010000, new DataInputStream(res.openRawResource(
        R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons)).readInt());
  }

  @Test
  public void splashThemeAppliesOverAppTheme() {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    int[] attrs = {android.R.attr.windowBackground, android.R.attr.colorPrimary};
    TypedArray values = theme.obtainStyledAttributes(attrs);
    // 0 is the fallback, so an unset attribute fails the comparison instead of throwing.
    assertEquals(R.color.splashscreen_background, values.getResourceId(0, 0));
    assertEquals(R.color.colorPrimary, values.getResourceId(1, 0));
  }
}
