/*
 * Receives the outcome posted by PrintTask: code 1000 hands the converted file path to
 * PrintModule.printFile, and code 1001 shows a conversion-failed toast. The no-argument Handler
 * constructor binds to the creating thread's Looper, so both run there.
 */
package app.viewer.controls;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.ofd.freetext.util.ToastUtil;

import com.mivabex.uiextensions.R;

public class PrintHandler extends Handler {
  public final PrintModule printModule;

  public PrintHandler(PrintModule printModule) {
    this.printModule = printModule;
  }

  @Override
  public void handleMessage(Message message) {
    super.handleMessage(message);
    // 1000: conversion succeeded, obj holds the converted file path; 1001: conversion failed
    switch (message.what) {
      case 1000:
        String printFile = (String) message.obj;
        PrintModule.printFile(this.printModule, printFile);
        break;
      case 1001:
        // This cast requires the module's context to be an Activity.
        ToastUtil.showToastById((Activity) PrintModule.getContext(this.printModule), R.string.print_convert_failed);
        break;
      default:
        break;
    }
  }
}
