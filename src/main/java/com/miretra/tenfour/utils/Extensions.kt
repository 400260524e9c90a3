/*
 * Extension helpers shared across the app. They read the clipboard, trim exception messages and
 * parse and format dates. They also provide a Compose modifier that selects a field's text on
 * focus, dp/px conversion, app name and version lookup, duration text and colour-to-hex
 * conversion. Most functions stand alone, but createPDF calls saveToFile and FileProvider before
 * building a share chooser.
 */
package com.miretra.tenfour.utils

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.Locale
import androidx.core.content.FileProvider
import com.miretra.tenfour.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

/**
 * Reads only the first item of the primary clip and yields null when there is no clip or the item
 * has no text.
 */
fun Context.getFromClipboard(): String? = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

/**
 * Returns the text between the first '(' and the first ')', so "Failed (timeout) now" gives
 * "timeout"; 9999 and 0 are the fallbacks used when the message is null.
 */
fun Exception.cleanMessage(): String? {
  val start = message?.indexOf('(')?:9999
  val end = message?.indexOf(')')?:0
  return if (start < 9999 && end > 0) message?.substring(start + 1, end)

  else message
}

/**
 * Splits on single spaces, so repeated spaces leave empty words that are joined back unchanged.
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word ->
    word.capitalize(Locale.current)
  }

fun Date.format(format: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(format).format(this)

/**
 * LocalDateTime keeps only the wall-clock fields, so any offset parsed by XXX is dropped and the
 * time is read in the device zone; text not matching formatFrom throws.
 */
fun String.formatDate(formatFrom: String = "yyyy-MM-dd HH:mm:ss.SSSSSSXXX", formatTo: String = "yyyy-MM-dd HH:mm:ss"): String {
  val formatter = DateTimeFormatter.ofPattern(formatFrom)
  val date = Date.from(LocalDateTime.parse(this, formatter).atZone(ZoneId.systemDefault()).toInstant())
  return date.format(formatTo)
}

/** Extensión que devuelve un string con el formato "yyyy-MM-dd HH:mm:ss" en GMT
 */
fun Date.getStringTimeStampWithDate(): String =
  try {
    // The zone is set to GMT so the output does not depend on the device zone; any failure returns
    // a single space.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
    dateFormat.timeZone = TimeZone.getTimeZone("GMT")
    dateFormat.format(this)
  } catch(ex: Exception) {
    " "
  }

fun Modifier.onFocusSelectAll(
  textFieldValueState: MutableState<TextFieldValue>
): Modifier =
  composed(
    inspectorInfo = debugInspectorInfo {
      name = "textFieldValueState"
      properties["textFieldValueState"] = textFieldValueState
    }
  ) {
    // Starts as null so no effect runs before the first focus; each focus flips it (null→true,
    // true→false, false→true), which changes the LaunchedEffect key and reruns the selection.
    var triggerEffect by remember {
      mutableStateOf<Boolean?>(
        null
      )
    }

    if (triggerEffect != null) {
      LaunchedEffect(triggerEffect) {
        // The state is read inside the effect so the selection spans the current text length; copy
        // changes only the selection.
        val currentTextFieldValue = textFieldValueState.value
        textFieldValueState.value =
          currentTextFieldValue.copy(
            selection = TextRange(0, currentTextFieldValue.text.length)
          )
      }
    }

    Modifier.onFocusChanged { focusState ->
      if (focusState.isFocused) triggerEffect = triggerEffect?.not() ?: true
    }
  }

/**
 * Truncates toward zero, e.g. 10 dp at density 2.625 gives 26 px.
 */
fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
fun Context.pxToDp(px: Int): Int = (px / resources.displayMetrics.density).toInt()

fun Context.createPDF(inputStream: InputStream?, fileName: String): Intent {

  val targetPdf = cacheDir.absolutePath
  // An empty name falls back to the app name; a null stream leaves pdfUri null, and the intent is
  // still built.
  val fName = if (fileName.isNotEmpty()) fileName else getString(R.string.app_name)
  val absoluteFile = inputStream?.saveToFile(targetPdf, "$fName.pdf")

  // The authority string must match the FileProvider declared for the app or getUriForFile throws.
  val pdfUri = if (absoluteFile != null) FileProvider.getUriForFile(
    this,
    "com.miretra.tenfour.provider",
    absoluteFile
  ) else null

  val intentShareFile = Intent(Intent.ACTION_SEND)
  intentShareFile.putExtra(Intent.EXTRA_STREAM, pdfUri)
  intentShareFile.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
  intentShareFile.type = "application/pdf"
  val chooserIntent = Intent.createChooser(intentShareFile, "Select app")

  // Grants read and write on the URI to every activity that resolves the chooser.
  val resInfoList = packageManager.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)

  for (resolveInfo in resInfoList) {
    val packageName = resolveInfo.activityInfo.packageName
    grantUriPermission(packageName, pdfUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
  }

  return chooserIntent
}

/** Extensión que genera un archivo a partir de un InputStream
 * @param filePath path donde desea guardar el archivo
 * @param fileName nombre que desea ponerle al archivo
 * @returns File
 */
fun InputStream.saveToFile(filePath: String, fileName: String): File? {
  // use closes the input when the block ends; an existing file of the same name is deleted so the
  // copy replaces it.
  use { input ->
    val outFile = File(filePath, fileName)
    if (outFile.exists()) outFile.delete()
    val output = FileOutputStream(outFile)
    output.use { output ->
      input.copyTo(output)
    }
    input.close()
    return outFile
  }
} // End of saveToFile

fun Context.getAppName(): String = packageManager.getApplicationLabel(applicationInfo).toString()

/**
 * Yields "Unknown" when the package lookup fails.
 */
fun Context.getAppVersionName(): String? {
  var appVersionName: String? = ""
  try {
    appVersionName = packageManager.getPackageInfo(packageName, 0).versionName
  } catch (e: PackageManager.NameNotFoundException) {
    e.printStackTrace()
    appVersionName = "Unknown"
  }
  return appVersionName
}

fun Context.generateShareIntent(sharedText: String, shareTitle: String) {
  val emailIntent = Intent(Intent.ACTION_SEND)
  emailIntent.type = "text/plain"
  emailIntent.putExtra(Intent.EXTRA_TEXT, sharedText)
  startActivity(Intent.createChooser(emailIntent, shareTitle))
}

/**
 * Seconds to text: 3600 → "1 hr", 3660 → "1 hr 1 min", 150 → "2 min" (seconds dropped), 90 → "1
 * min 30 sec", 45 → "45 sec".
 */
fun Int.toTimeFormat(): String {
  val horas = this / 3600
  val minutos = (this % 3600) / 60
  val segundos = this % 60

  return when {
    horas > 0 -> if (minutos == 0) "%1d hr".format(horas) else "%1d hr %1d min".format(horas, minutos)
    minutos > 1 -> "%1d min".format(minutos)
    minutos > 0 -> "%1d min %1d sec".format(minutos, segundos)
    else -> "%1d sec".format(segundos)
  }
}

/**
 * Integer division from milliseconds truncates, e.g. 90_000 gives 1.
 */
fun Long.toMinutes(): Long = this / 60_000

fun Long.toSeconds(): Long = this / 1_000

fun Long.toHours(): Long = this / 3_600_000

/**
 * Channels go from 0..1 to 0..255 in ARGB order, so opaque red gives "#FFFF0000".
 */
fun Color.toHash(): String {
  val red = (red * 255).toInt()
  val blue = (blue * 255).toInt()
  val green = (green * 255).toInt()
  val alpha = (alpha * 255).toInt()
  return String.format("#%02X%02X%02X%02X", alpha, red, green, blue)
}

/**
 * Strips every non-digit, e.g. "+1 (555)" gives "1555".
 */
fun String.onlyNumbers(): String = replace(Regex("\\D"), "")
