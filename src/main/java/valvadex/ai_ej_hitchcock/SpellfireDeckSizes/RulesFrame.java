/*
 * Routes calls made through the Rules form's ModuleMethods to Java methods on that form. Each
 * ModuleMethod carries a selector number set in the Rules constructor. The matchN methods check
 * the N arguments for that selector, then store them and the method in the CallContext and return
 * 0, or return a negative code on a type mismatch. The applyN methods then cast the arguments and
 * call the form. The form field is set by the Rules constructor and must be set before any apply
 * runs, and selectors not handled for a given argument count fall through to ModuleBody.
 */
package valvadex.ai_ej_hitchcock.SpellfireDeckSizes;

import android.os.Bundle;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

public class RulesFrame extends ModuleBody {
    /**
     * The form that every applyN case calls into.
     */
    Rules form;

    @Override // gnu.expr.ModuleBody
    public int match0(ModuleMethod moduleMethod, CallContext callContext) {
        // Selectors 16 to 22 take no arguments and need no checks, so matching only records the
        // method; pc holds the argument count, as in the other matchN methods.
        switch (moduleMethod.selector) {
            case 16:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 17:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 18:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 19:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 20:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 21:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            case 22:
                callContext.proc = moduleMethod;
                callContext.pc = 0;
                return 0;
            default:
                return super.match0(moduleMethod, callContext);
        }
    }

    @Override // gnu.expr.ModuleBody
    public Object apply0(ModuleMethod moduleMethod) throws Throwable {
        switch (moduleMethod.selector) {
            case 16:
                // Selectors 16, 18, 21 and 22 call static thunks for the null value, the form
                // settings and the two WebViewer settings, so they do not use the form field.
                return Rules.nullValue();
            case 17:
                // $define returns nothing, so the empty Values result is returned in its place.
                this.form.$define();
                return Values.empty;
            case 18:
                return Rules.formSettings();
            case 19:
                return this.form.Rules$BackPressed();
            case 20:
                return this.form.Rules$Initialize();
            case 21:
                return Rules.webViewerReplSettings();
            case 22:
                return Rules.webViewerSettings();
            default:
                return super.apply0(moduleMethod);
        }
    }

    @Override // gnu.expr.ModuleBody
    public int match1(ModuleMethod moduleMethod, Object arg1, CallContext callContext) {
        // Selector 4 appears both here and in match2, since lookup-in-form-environment takes one
        // or two arguments.
        switch (moduleMethod.selector) {
            case 1:
                if (arg1 instanceof Bundle) {
                    callContext.value1 = arg1;
                    callContext.proc = moduleMethod;
                    callContext.pc = 1;
                    return 0;
                }
                // Selector 1 takes only the Bundle that apply1 passes to onCreate.
                return -786431;
            // Selectors 2, 11 and 12 accept any object, because their methods take Object.
            case 2:
                callContext.value1 = arg1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 4:
                if (arg1 instanceof Symbol) {
                    callContext.value1 = arg1;
                    callContext.proc = moduleMethod;
                    callContext.pc = 1;
                    return 0;
                }
                // Non-Symbol keys are rejected here, before apply1 casts them.
                return -786431;
            case 6:
                if (arg1 instanceof Symbol) {
                    callContext.value1 = arg1;
                    callContext.proc = moduleMethod;
                    callContext.pc = 1;
                    return 0;
                }
                return -786431;
            case 11:
                callContext.value1 = arg1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 12:
                callContext.value1 = arg1;
                callContext.proc = moduleMethod;
                callContext.pc = 1;
                return 0;
            case 13:
                // Selector 13 takes only a Throwable as the exception to process.
                if (arg1 instanceof Throwable) {
                    callContext.value1 = arg1;
                    callContext.proc = moduleMethod;
                    callContext.pc = 1;
                    return 0;
                }
                return -786431;
            default:
                return super.match1(moduleMethod, arg1, callContext);
        }
    }

    @Override // gnu.expr.ModuleBody
    public Object apply1(ModuleMethod moduleMethod, Object arg1) throws Throwable {
        switch (moduleMethod.selector) {
            case 1:
                // The cast relies on match1 having already checked that the argument is a Bundle.
                this.form.onCreate((Bundle) arg1);
                return Values.empty;
            case 2:
                this.form.androidLogForm(arg1);
                return Values.empty;
            case 4:
                return this.form.lookupInFormEnvironment((Symbol) arg1);
            case 6:
                // The Java boolean is turned into a Scheme boolean result.
                return this.form.isBoundInFormEnvironment((Symbol) arg1) ? Boolean.TRUE : Boolean.FALSE;
            case 11:
                this.form.addToFormDoAfterCreation(arg1);
                return Values.empty;
            case 12:
                this.form.sendError(arg1);
                return Values.empty;
            case 13:
                // The exception is passed as Object; processException reads its message and, for
                // YailRuntimeError, its error type.
                this.form.processException(arg1);
                return Values.empty;
            default:
                return super.apply1(moduleMethod, arg1);
        }
    }

    @Override // gnu.expr.ModuleBody
    public int match2(ModuleMethod moduleMethod, Object arg1, Object arg2, CallContext callContext) {
        switch (moduleMethod.selector) {
            case 3:
                // Selectors 3, 4 and 7 need a Symbol key as the first argument; the second may be
                // any value.
                if (arg1 instanceof Symbol) {
                    callContext.value1 = arg1;
                    callContext.value2 = arg2;
                    callContext.proc = moduleMethod;
                    callContext.pc = 2;
                    return 0;
                }
                return -786431;
            case 4:
                if (arg1 instanceof Symbol) {
                    callContext.value1 = arg1;
                    callContext.value2 = arg2;
                    callContext.proc = moduleMethod;
                    callContext.pc = 2;
                    return 0;
                }
                return -786431;
            case 7:
                if (arg1 instanceof Symbol) {
                    callContext.value1 = arg1;
                    callContext.value2 = arg2;
                    callContext.proc = moduleMethod;
                    callContext.pc = 2;
                    return 0;
                }
                return -786431;
            // Selectors 8, 10 and 15 take any two objects, so no checks are made.
            case 8:
                callContext.value1 = arg1;
                callContext.value2 = arg2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 10:
                callContext.value1 = arg1;
                callContext.value2 = arg2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            case 15:
                callContext.value1 = arg1;
                callContext.value2 = arg2;
                callContext.proc = moduleMethod;
                callContext.pc = 2;
                return 0;
            default:
                return super.match2(moduleMethod, arg1, arg2, callContext);
        }
    }

    @Override // gnu.expr.ModuleBody
    public Object apply2(ModuleMethod moduleMethod, Object arg1, Object arg2) throws Throwable {
        switch (moduleMethod.selector) {
            case 3:
                this.form.addToFormEnvironment((Symbol) arg1, arg2);
                return Values.empty;
            case 4:
                // The two-argument lookup supplies its own default for unbound keys.
                return this.form.lookupInFormEnvironment((Symbol) arg1, arg2);
            case 7:
                this.form.addToGlobalVarEnvironment((Symbol) arg1, arg2);
                return Values.empty;
            case 8:
                this.form.addToEvents(arg1, arg2);
                return Values.empty;
            case 10:
                this.form.addToGlobalVars(arg1, arg2);
                return Values.empty;
            case 15:
                // Returns the handler procedure, or FALSE if none is bound.
                return this.form.lookupHandler(arg1, arg2);
            default:
                return super.apply2(moduleMethod, arg1, arg2);
        }
    }

    @Override // gnu.expr.ModuleBody
    public int match4(ModuleMethod moduleMethod, Object arg1, Object arg2, Object arg3, Object arg4, CallContext callContext) {
        switch (moduleMethod.selector) {
            // addToComponents accepts any four values, so no type checks are made.
            case 9:
                callContext.value1 = arg1;
                callContext.value2 = arg2;
                callContext.value3 = arg3;
                callContext.value4 = arg4;
                callContext.proc = moduleMethod;
                callContext.pc = 4;
                return 0;
            case 14:
                // dispatchEvent's arguments are checked in order, and each failing position
                // returns its own negative code, so the first mismatch decides the result.
                if (arg1 instanceof Component) {
                    callContext.value1 = arg1;
                    if (arg2 instanceof String) {
                        callContext.value2 = arg2;
                        if (arg3 instanceof String) {
                            callContext.value3 = arg3;
                            if (arg4 instanceof Object[]) {
                                callContext.value4 = arg4;
                                callContext.proc = moduleMethod;
                                callContext.pc = 4;
                                return 0;
                            }
                            return -786428;
                        }
                        return -786429;
                    }
                    return -786430;
                }
                return -786431;
            default:
                return super.match4(moduleMethod, arg1, arg2, arg3, arg4, callContext);
        }
    }

    @Override // gnu.expr.ModuleBody
    public Object apply4(ModuleMethod moduleMethod, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable {
        switch (moduleMethod.selector) {
            case 9:
                // Records the component descriptor for $define's creation passes.
                this.form.addToComponents(arg1, arg2, arg3, arg4);
                return Values.empty;
            case 14:
                // The result is returned as a Scheme boolean.
                return this.form.dispatchEvent((Component) arg1, (String) arg2, (String) arg3, (Object[]) arg4) ? Boolean.TRUE : Boolean.FALSE;
            default:
                return super.apply4(moduleMethod, arg1, arg2, arg3, arg4);
        }
    }
}
