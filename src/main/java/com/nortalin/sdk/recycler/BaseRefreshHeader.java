/*
 * Contract for a pull-to-refresh header: four state codes plus drag, release and completion
 * callbacks.
 */
package com.nortalin.sdk.recycler;

interface BaseRefreshHeader {

    int STATE_NORMAL = 0;//默认
    int STATE_RELEASE_TO_REFRESH = 1;//下拉释放后更新
    int STATE_REFRESHING = 2;//更新
    int STATE_DONE = 3;//完成刷新

    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();
}
