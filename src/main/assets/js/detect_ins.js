// Injected after every page load (browser tab, login dialog): tells the app through the
// INS_ADAPTATION_HOLDER bridge of the page it was loaded into, of each change of page within it,
// and when something is copied.
(function () {
  if (window.__insDetect) return;
  window.__insDetect = true;
  var bridge = window.INS_ADAPTATION_HOLDER;
  var last = location.href;
  bridge.userChangePage(last);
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
