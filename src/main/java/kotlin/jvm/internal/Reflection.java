/*
 * Static entry point that forwards every call to one ReflectionFactory, chosen once when the class
 * loads. The static block tries to load and instantiate
 * kotlin.reflect.jvm.internal.ReflectionFactoryImpl. It falls back to a plain ReflectionFactory
 * when that class is absent, is not a ReflectionFactory, or cannot be instantiated.
 */
package kotlin.jvm.internal;

import java.util.Arrays;
import java.util.Collections;

public class Reflection {

	private static final ReflectionFactory factory;

	private static final k7.LhXeyxw473[] emptyKClasses = {};

	static {
		ReflectionFactory instance = null;
		try {
			Class<?> implClass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl");
			// Only the four listed exceptions are absorbed. Anything else thrown by the
			// implementation's constructor escapes the static block, and Reflection then fails to
			// initialize with ExceptionInInitializerError.
			instance = (ReflectionFactory) implClass.newInstance();
		} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
		}
		factory = instance != null ? instance : new ReflectionFactory();
	}

	public static k7.XEeFAJso480 typeOfFunction(VoyVoAn2Q2495 f) {
		return factory.AE9y196(f);
	}

	public static k7.hOs1KW477 classifierOf(D5K486 form) {
		return factory.Jc191(form);
	}

	public static k7.KLWMzYvGJY483 computeReflected(AbstractPropertyReference property) {
		return factory.Jk198(property);
	}

	public static String renderType(pVSnYCd485 type) {
		return factory.NQk199(type);
	}

	public static k7.FM7RU5u476 functionClass(Class clazz) {
		return factory.OK55193(clazz, "");
	}

	public static String renderParameter(JgQXjaoHf6491 parameter) {
		return factory.Ru200(parameter);
	}

	public static k7.VW484 kotlinClassOfType(Class clazz, k7.pVSnYCd485 type) {
		// The three kotlinClassOf methods differ only in the list they pass: one type, two types
		// in order, or none. The last argument is false in each case.
		return factory.cpqu201(kClassOf(clazz), Collections.singletonList(type), false);
	}

	public static k7.VW484 kotlinClassOfTypePair(Class clazz, k7.pVSnYCd485 tp1, k7.pVSnYCd485 tp2) {
		return factory.cpqu201(kClassOf(clazz), Arrays.asList(tp1, tp2), false);
	}

	public static k7.LhXeyxw473 kClassOf(Class clazz) {
		return factory.b5bM192(clazz);
	}

	public static k7.VW484 kotlinClassOfEmpty(Class clazz) {
		return factory.cpqu201(kClassOf(clazz), Collections.emptyList(), false);
	}

	public static k7.VW484 nullableType(k7.VW484 type) {
		return factory.k194(type);
	}

	public static k7.yyUty482 mutableProperty(G3499 p) {
		return factory.qt197(p);
	}

	public static k7.D3MN479 typeParameter(tQ6Ba8493 p) {
		return factory.y195(p);
	}
}
