/* Adapter for EventBus 2.4's EventBus (de.greenrobot.event.EventBus) under the shrunk name the code calls:
   a() = getDefault, a(Object) = register, c(Object) = unregister, d(Object) = post; all hand on to the default bus. */
package b.a.a;

import de.greenrobot.event.EventBus;

public class d_2 {

	private static final d_2 INSTANCE = new d_2();

	public static d_2 a() {
		return INSTANCE;
	}

	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public void c(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public void d(Object event) {
		EventBus.getDefault().post(event);
	}
}
