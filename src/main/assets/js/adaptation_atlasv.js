// Injected after every page load: reads the open post or story page for the app. A Download
// button hands the page's owner and media count to INS_ADAPTATION_HOLDER.startReceiveData;
// getHighlightPosition and startCollectData answer the app's calls back.
(function () {
  if (window.__insAdaptation) return;
  window.__insAdaptation = true;
  var bridge = window.INS_ADAPTATION_HOLDER;

  // 1 post or reel, 2 story of the last 24 hours, 3 highlight, 0 any other page.
  function contentType() {
    var path = location.pathname;
    if (/^\/stories\/highlights\//.test(path)) return 3;
    if (/^\/stories\//.test(path)) return 2;
    if (/^\/(p|reel|tv)\//.test(path)) return 1;
    return 0;
  }

  function root() {
    return document.querySelector(contentType() === 1 ? 'article' : 'section') || document.body;
  }

  function media() {
    return Array.prototype.filter.call(root().querySelectorAll('video, img[srcset]'), function (el) {
      return el.tagName === 'VIDEO' || el.width > 150;
    });
  }

  function profile() {
    var link = root().querySelector('header a[href^="/"]');
    var avatar = root().querySelector('header img');
    var caption = root().querySelector('h1');
    var name = contentType() === 2 ? location.pathname.split('/')[2] : '';
    if (link) name = link.getAttribute('href').split('/')[1] || name;
    return {
      headUrl: avatar ? avatar.src : '',
      userName: name,
      userId: 0,
      describe: caption ? caption.textContent : ''
    };
  }

  window.getHighlightPosition = function () {
    var bars = root().querySelectorAll('[role="progressbar"]');
    var current = 0;
    for (var i = 0; i < bars.length; i++) {
      if (Number(bars[i].getAttribute('aria-valuenow') || 0) < 100) { current = i; break; }
    }
    return { currentStoryPos: current, mediaCount: Math.max(bars.length, 1) };
  };

  window.startCollectData = function () {
    media().forEach(function (el) {
      var video = el.tagName === 'VIDEO';
      bridge.sendDataJson(JSON.stringify({
        displayUrl: video ? (el.poster || '') : el.currentSrc || el.src,
        videoUrl: video ? (el.currentSrc || el.src) : ''
      }));
    });
    bridge.endReceiveData();
  };

  var button = document.createElement('button');
  button.textContent = 'Download';
  button.style.cssText = 'position:fixed;right:16px;bottom:80px;z-index:99999;padding:10px 16px;' +
    'border:0;border-radius:20px;background:#3897f0;color:#fff;font-weight:bold;display:none';
  button.onclick = function () {
    bridge.startReceiveData(location.href, JSON.stringify(profile()), media().length, contentType());
  };
  document.body.appendChild(button);
  setInterval(function () {
    button.style.display = contentType() === 0 ? 'none' : 'block';
  }, 500);
})();
