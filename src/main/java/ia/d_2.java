/*
 * Wraps an inner g_2 channel in a coroutine built on ga.a and forwards sends and iteration to it
 * unchanged. Each cancellation path turns its cause into a CancellationException, cancels the
 * inner channel with it, then passes it to m. G sends exceptions to
 * AppUtils.handleCoroutineException and reports them as handled.
 */
package ia;

import ga.a1_2;
import ga.d1_2;

import app.util2.AppUtils;

import java.util.concurrent.CancellationException;

/**
 * 持有内部通道并把发送、接收和取消转发给它的协程.
 *
 */
public class d_2 extends ga.a implements e_2, g_2 {

	public final g_2 d;

	public d_2(
			v9.f_2 parent,
			g_2 channel,
			boolean active
	) {
        super(parent, active);
        this.d = channel;
    }

	@Override
	public final g_2 g() {
		return this;
	}

	@Override
	public boolean G(Throwable cause) {
		AppUtils.handleCoroutineException(this.b, cause);
		return true;
	}

	@Override
	public void Q(Throwable cause) {
		// Example: an IOException becomes a new CancellationException wrapping it, an existing
		// CancellationException passes through as is, and null stays null.
		CancellationException exception = cause != null ? cause instanceof CancellationException ? (CancellationException) cause : null : null;
		CancellationException cause2 = exception;
		// 非 CancellationException 的原因包装后再取消通道
		if (cause != null && exception == null) {
			CancellationException e = new CancellationException(getClass().getSimpleName() + " was cancelled");
			e.initCause(cause);
			cause2 = e;
		}
		this.d.c(cause2);
	}

	@Override
	public final void c(CancellationException cause) {
		// A null cause is replaced by a new a1_2 built from r() before conversion.
		CancellationException exception = d1_2.X(this, cause != null ? cause : new a1_2(r(), null, this), null, 1, null);
		d.c(exception);
		m(exception);
	}

	@Override
	public void n(Throwable cause) {
		CancellationException exception = d1_2.X(this, cause, null, 1, null);
		d.c(exception);
		m(exception);
	}

	@Override
	public Object f(Object element, v9.d_2 continuation) {
		return d.f(element, continuation);
	}

	@Override
	public h_2 iterator() {
		return this.d.iterator();
	}
}
