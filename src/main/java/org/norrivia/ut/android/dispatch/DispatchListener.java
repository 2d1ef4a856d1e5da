package org.norrivia.ut.android.dispatch;

// 任务队列中任务分发的回调
public interface DispatchListener {

    /** 需要被投递的对象 */
    public void dispatch(Object object);
}
