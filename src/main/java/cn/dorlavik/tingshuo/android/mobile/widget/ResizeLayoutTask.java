/*
 * Runnable that holds a ResizeLayout; its run method leaves the layout unchanged.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

class ResizeLayoutTask implements Runnable {
    final ResizeLayout layout;

    ResizeLayoutTask(ResizeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
    }
}
