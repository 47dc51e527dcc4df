// Injected after every page load (browser tab, login dialog): tells the app through the
// INS_ADAPTATION_HOLDER bridge when the page changes and when something is copied.
(function () {
  if (window.__insDetect) return;
  window.__insDetect = true;
  var bridge = window.INS_ADAPTATION_HOLDER;
  var last = location.href;
  setInterval(function () {
    if (location.href !== last) {
      last = location.href;
      bridge.userChangePage(last);
    }
  }, 500);
  document.addEventListener('copy', function () {
    bridge.checkClipboard(Date.now());
  });
})();
