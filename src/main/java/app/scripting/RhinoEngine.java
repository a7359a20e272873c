/*
 * Runs JavaScript through Rhino against one global scope that the constructor creates. Every entry
 * point enters a context through enter and exits it in a finally block, so each call pairs
 * Context.enter with Context.exit on its own thread. load returns a Script that evaluates the
 * source in the shared scope each time it runs. invokeFunction looks up a global function,
 * converts the Java arguments, calls it and maps the result back through toJava. dispose drops the
 * scope, after which invokeFunction throws.
 */
package app.scripting;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

/**
 * JavaScript engine over Mozilla Rhino, interpreted mode; one global scope per engine.
 * Each call enters and exits a Rhino context, since callers come from several threads.
 */
class RhinoEngine implements ScriptEngine, ScriptRuntime {

    private ScriptableObject scope;

    RhinoEngine() {
        Context cx = enter();
        try {
            this.scope = cx.initStandardObjects();
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        // Level -1 makes Rhino interpret scripts instead of compiling them to bytecode.
        cx.setOptimizationLevel(-1);
        return cx;
    }

    @Override
    public Script load(final String source) {
        return new Script() {
            @Override
            public Object run() {
                Context cx = enter();
                try {
                    return toJava(cx.evaluateString(scope, source, "main.js", 1, null));
                } finally {
                    Context.exit();
                }
            }
        };
    }

    @Override
    public Object invokeFunction(String name, Object[] args) throws Exception {
        if (this.scope == null) {
            throw new IllegalStateException("engine disposed");
        }
        Context cx = enter();
        try {
            Object fn = ScriptableObject.getProperty(this.scope, name);
            if (!(fn instanceof Function)) {
                throw new NoSuchMethodException(name);
            }
            // A null argument array is treated as no arguments.
            Object[] jsArgs = new Object[args == null ? 0 : args.length];
            for (int i = 0; i < jsArgs.length; i++) {
                jsArgs[i] = Context.javaToJS(args[i], this.scope);
            }
            // The global scope serves both as the lookup scope and as the function's this.
            return toJava(((Function) fn).call(cx, this.scope, this.scope, jsArgs));
        } finally {
            Context.exit();
        }
    }

    private static Object toJava(Object value) {
        // Order matters: wrapped Java objects unwrap first, null and Undefined become null,
        // JavaScript strings become String, other script objects go through jsToJava, and anything
        // else, such as numbers, passes through.
        if (value instanceof Wrapper) {
            return ((Wrapper) value).unwrap();
        }
        if (value == null || value instanceof Undefined) {
            return null;
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Scriptable) {
            return Context.jsToJava(value, Object.class);
        }
        return value;
    }

    @Override
    public void dispose() {
        this.scope = null;
    }
}
