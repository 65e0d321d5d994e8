package cn.fenlaria.major.service;

import cn.fenlaria.major.request.ShareApi;

class RefreshAuthorityTask implements Runnable {
    final RefreshAuthorityInfoService service;

    RefreshAuthorityTask(RefreshAuthorityInfoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The flag, set when the task was queued, is cleared after the call; if updateVpnAuthority
        // throws, it stays true and later starts are skipped.
        new ShareApi().updateVpnAuthority(service.getApplicationContext());
        service.isRefreshing = false;
    }
}
