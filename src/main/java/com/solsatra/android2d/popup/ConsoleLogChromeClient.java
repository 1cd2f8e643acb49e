/*
 * Supplies the popup WebView's chrome client, which takes each JavaScript console message and
 * returns true so WebView treats the message as already handled.
 */
package com.solsatra.android2d.popup;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

final class ConsoleLogChromeClient
  extends WebChromeClient
{
  ConsoleLogChromeClient(PopupWebView component) {}
  
  @Override
  public final boolean onConsoleMessage(ConsoleMessage consoleMessage)
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(consoleMessage.message()).append(" -- From line ").append(consoleMessage.lineNumber());
    return true;
  }
}
