(function () {
  // debug builds: page errors go to the console log, which the web view forwards to logcat
  window.addEventListener("error", function (e) {
    console.log("[lfy] " + e.message + " @" + e.filename + ":" + e.lineno);
  });
})();
