/* Adapter for Universal-Image-Loader 1.9.5's ImageLoadingListener under the shrunk name the code implements:
   a() started, a(reason) failed, b() complete, c() cancelled (the code's listeners take no uri/view/bitmap;
   com.f.a.b.d_2 hands the real callbacks on to these). */
package com.f.a.b.a;

public interface c_2 {

	void a();

	void a(a_2 reason);

	void b();

	void c();
}
