/*
 * Property reference whose reflected form comes from Reflection.computeReflected, so the loaded
 * ReflectionFactory decides it. getDelegate and getGetter cast that form and forward to it, and
 * invoke forwards to get.
 */
package kotlin.jvm.internal;

public abstract class AbstractPropertyReference extends PropertyReference implements k7.KLWMzYvGJY483 {

	public AbstractPropertyReference() {
	}

	public AbstractPropertyReference(Object receiver) {
		super(receiver);
	}

	public AbstractPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
		super(receiver, owner, name, signature, flags);
	}

	@Override
	protected k7.BGkA472 computeReflected() {
		return Reflection.computeReflected(this);
	}

	@Override
	public Object getDelegate(Object receiver) {
		return ((k7.KLWMzYvGJY483) getReflected()).getDelegate(receiver);
	}

	@Override
	public Object invoke(Object receiver) {
		return get(receiver);
	}

	@Override
	public k7.KLWMzYvGJY483.ooqBH4471 getGetter() {
		return ((k7.KLWMzYvGJY483) getReflected()).getGetter();
	}
}
