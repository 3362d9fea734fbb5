(function () {
  if (window.lfy) return;
  var callbacks = {};
  var seq = 0;
  // the native answer to a call: data is the JSON text the handler answered
  window.lfyBridgeCallback = function (id, data) {
    var cb = callbacks[id];
    delete callbacks[id];
    if (cb) cb(data ? JSON.parse(data) : null);
  };
  // lfy.call("lfyGetDeviceInfo", {..}, function (res) {..}): every call goes to the "register" handler
  window.lfy = {
    call: function (method, params, cb) {
      var id = "cb" + (++seq);
      if (cb) callbacks[id] = cb;
      var data = {};
      for (var k in (params || {})) data[k] = String(params[k]);
      data.method = method;
      window.LfyBridge.send("register", JSON.stringify(data), id);
    }
  };
})();
