/*
 * Defines a single-screen form that shows a web page in one WebViewer and closes when Back is
 * pressed, together with the support methods the Scheme runtime uses to build it. Building happens
 * in two phases. First, run(CallContext) records property thunks, event names, handlers and
 * component descriptors in the list fields, or applies them at once in the REPL. Then $define
 * replays those lists in declaration order to create components, set their properties and fire
 * Initialize. Handlers and components share one form environment keyed by symbol, which
 * dispatchEvent and lookupHandler read to route events, while RulesFrame calls back into this
 * class through the ModuleMethod selectors set up in the constructor.
 */
package valvadex.ai_ej_hitchcock.SpellfireDeckSizes;

import android.os.Bundle;

import com.google.appinventor.components.runtime.AppInventorCompatActivity;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HandlesEventDispatching;
import com.google.appinventor.components.runtime.WebViewer;
import com.google.appinventor.components.runtime.errors.PermissionException;
import com.google.appinventor.components.runtime.errors.YailRuntimeError;
import com.google.appinventor.components.runtime.util.RetValManager;
import com.google.appinventor.components.runtime.util.RuntimeErrorAlert;
import com.google.youngandroid.runtime;

import gnu.expr.Language;
import gnu.expr.ModuleBody;
import gnu.expr.ModuleInfo;
import gnu.expr.ModuleMethod;
import gnu.kawa.functions.Format;
import gnu.kawa.functions.GetNamedPart;
import gnu.kawa.functions.IsEqual;
import gnu.kawa.reflect.Invoke;
import gnu.kawa.reflect.SlotGet;
import gnu.kawa.reflect.SlotSet;
import gnu.lists.Consumer;
import gnu.lists.FString;
import gnu.lists.LList;
import gnu.lists.Pair;
import gnu.lists.PairWithPosition;
import gnu.lists.VoidConsumer;
import gnu.mapping.CallContext;
import gnu.mapping.Environment;
import gnu.mapping.SimpleSymbol;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.math.IntNum;

import kawa.lang.Promise;
import kawa.lib.lists;
import kawa.lib.misc;
import kawa.lib.strings;
import kawa.standard.Scheme;
import kawa.standard.require;

/**
 * The Kawa-generated class that describes the Rules form.
 */
public class Rules extends Form implements Runnable {
  /**
   * Set to FALSE in run and not read elsewhere in this class.
   */
  public Boolean $Stdebug$Mnform$St;
  /**
   * Component descriptors, each a four-element list of container name, component type, component
   * name and init thunk, held newest first because addToComponents conses onto the front; $define
   * reverses the list before use.
   */
  public LList components$Mnto$Mncreate;
  /**
   * Pairs of component name and event name, newest first, which $define registers for delegation.
   */
  public LList events$Mnto$Mnregister;
  /**
   * Promises queued by run outside the REPL and forced by $define after global variables are bound
   * and before any component is created.
   */
  public LList form$Mndo$Mnafter$Mncreation;
  /**
   * Maps symbols to the form itself, its components and its event handler procedures; it is null
   * until run creates it, which the two-argument lookup checks for.
   */
  public Environment form$Mnenvironment;
  public Symbol form$Mnname$Mnsymbol;
  /**
   * Holds global variable values, filled by $define from global$Mnvars$Mnto$Mncreate.
   */
  public Environment global$Mnvar$Mnenvironment;
  /**
   * Pairs of variable symbol and value thunk, newest first.
   */
  public LList global$Mnvars$Mnto$Mncreate;
  /**
   * Static handle to the current form; run sets it to null and $define sets it to this only after
   * run returns, so it stays null while the body executes.
   */
  public static Rules Rules;
  /**
   * Assigned reflectively by $define through the field whose name equals the component symbol, so
   * this field name must stay equal to that symbol.
   */
  public WebViewer WebViewer1;
  /**
   * Each ModuleMethod below wraps one operation under a selector number that RulesFrame switches
   * on to reach the matching Java method.
   */
  public final ModuleMethod $define;
  public final ModuleMethod Rules$BackPressed;
  public final ModuleMethod Rules$Initialize;
  public final ModuleMethod add$Mnto$Mncomponents;
  public final ModuleMethod add$Mnto$Mnevents;
  public final ModuleMethod add$Mnto$Mnform$Mndo$Mnafter$Mncreation;
  public final ModuleMethod add$Mnto$Mnform$Mnenvironment;
  public final ModuleMethod add$Mnto$Mnglobal$Mnvar$Mnenvironment;
  public final ModuleMethod add$Mnto$Mnglobal$Mnvars;
  public final ModuleMethod android$Mnlog$Mnform;
  public final ModuleMethod dispatchEvent;
  public final ModuleMethod is$Mnbound$Mnin$Mnform$Mnenvironment;
  public final ModuleMethod lookup$Mnhandler;
  public final ModuleMethod lookup$Mnin$Mnform$Mnenvironment;
  public final ModuleMethod onCreate;
  public final ModuleMethod process$Mnexception;
  public final ModuleMethod send$Mnerror;

  /**
   * These thunks are static but reassigned by every Rules construction, so they point at the frame
   * of the latest instance.
   */
  static ModuleMethod nullValueThunk;
  static ModuleMethod formSettingsThunk;
  static ModuleMethod webViewerReplThunk = null;
  static ModuleMethod webViewerThunk = null;
  static final SimpleSymbol lookupHandlerSymbol = ((SimpleSymbol)new SimpleSymbol("lookup-handler").readResolve());
  static final SimpleSymbol dispatchEventSymbol = ((SimpleSymbol)new SimpleSymbol("dispatchEvent").readResolve());
  static final SimpleSymbol sendErrorSymbol = ((SimpleSymbol)new SimpleSymbol("send-error").readResolve());
  static final SimpleSymbol addToFormDoAfterCreationSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-form-do-after-creation").readResolve());
  static final SimpleSymbol addToGlobalVarsSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-global-vars").readResolve());
  static final SimpleSymbol addToComponentsSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-components").readResolve());
  static final SimpleSymbol addToEventsSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-events").readResolve());
  static final SimpleSymbol addToGlobalVarEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-global-var-environment").readResolve());
  static final SimpleSymbol isBoundInFormEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("is-bound-in-form-environment").readResolve());
  static final SimpleSymbol lookupInFormEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("lookup-in-form-environment").readResolve());
  static final SimpleSymbol addToFormEnvironmentSymbol = ((SimpleSymbol)new SimpleSymbol("add-to-form-environment").readResolve());
  static final SimpleSymbol androidLogFormSymbol = ((SimpleSymbol)new SimpleSymbol("android-log-form").readResolve());
  static final FString webViewerType = new FString("com.google.appinventor.components.runtime.WebViewer");
  static final SimpleSymbol promptForPermissionSymbol = ((SimpleSymbol)new SimpleSymbol("PromptforPermission").readResolve());
  static final SimpleSymbol ignoreSslErrorsSymbol = ((SimpleSymbol)new SimpleSymbol("IgnoreSslErrors").readResolve());
  static final SimpleSymbol homeUrlSymbol = ((SimpleSymbol)new SimpleSymbol("HomeUrl").readResolve());
  static final IntNum webViewerWidth = IntNum.make(-1100);
  static final SimpleSymbol widthSymbol = ((SimpleSymbol)new SimpleSymbol("Width").readResolve());
  static final SimpleSymbol followLinksSymbol = ((SimpleSymbol)new SimpleSymbol("FollowLinks").readResolve());
  static final FString webViewerReplType = new FString("com.google.appinventor.components.runtime.WebViewer");
  static final SimpleSymbol initializeSymbol = ((SimpleSymbol)new SimpleSymbol("Initialize").readResolve());
  static final SimpleSymbol rulesInitializeSymbol = ((SimpleSymbol)new SimpleSymbol("Rules$Initialize").readResolve());
  static final IntNum webViewerHeight = IntNum.make(new int[]{1316134912, 2328});
  static final SimpleSymbol heightSymbol = ((SimpleSymbol)new SimpleSymbol("Height").readResolve());
  static final SimpleSymbol textSymbol = ((SimpleSymbol)new SimpleSymbol("text").readResolve());
  /**
   * Type list for GoToUrl's single argument, telling callComponentMethod to coerce it as text.
   */
  static final PairWithPosition goToUrlArgTypes = PairWithPosition.make(textSymbol, LList.Empty, "/tmp/1545057740781_0.5777910152617155-0/youngandroidproject/../src/valvadex/ai_sample_user/SpellfireDeckSizes/Rules.yail", 94320);
  static final SimpleSymbol goToUrlSymbol = ((SimpleSymbol)new SimpleSymbol("GoToUrl").readResolve());
  static final SimpleSymbol webViewer1Symbol = ((SimpleSymbol)new SimpleSymbol("WebViewer1").readResolve());
  static final SimpleSymbol backPressedSymbol = ((SimpleSymbol)new SimpleSymbol("BackPressed").readResolve());
  static final SimpleSymbol rulesBackPressedSymbol = ((SimpleSymbol)new SimpleSymbol("Rules$BackPressed").readResolve());
  static final SimpleSymbol titleSymbol = ((SimpleSymbol)new SimpleSymbol("Title").readResolve());
  static final SimpleSymbol themeSymbol = ((SimpleSymbol)new SimpleSymbol("Theme").readResolve());
  static final SimpleSymbol sizingSymbol = ((SimpleSymbol)new SimpleSymbol("Sizing").readResolve());
  static final SimpleSymbol scrollableSymbol = ((SimpleSymbol)new SimpleSymbol("Scrollable").readResolve());
  static final IntNum backgroundColorValue = IntNum.make(new int[]{-16777216, 0});
  static final SimpleSymbol backgroundColorSymbol = ((SimpleSymbol)new SimpleSymbol("BackgroundColor").readResolve());
  static final SimpleSymbol appNameSymbol = ((SimpleSymbol)new SimpleSymbol("AppName").readResolve());
  static final SimpleSymbol numberSymbol = ((SimpleSymbol)new SimpleSymbol("number").readResolve());
  static final IntNum alignHorizontalValue = IntNum.make(3);
  static final SimpleSymbol alignHorizontalSymbol = ((SimpleSymbol)new SimpleSymbol("AlignHorizontal").readResolve());
  static final SimpleSymbol booleanSymbol = ((SimpleSymbol)new SimpleSymbol("boolean").readResolve());
  static final SimpleSymbol actionBarSymbol = ((SimpleSymbol)new SimpleSymbol("ActionBar").readResolve());
  static final SimpleSymbol theNullValueSymbol = ((SimpleSymbol)new SimpleSymbol("*the-null-value*").readResolve());
  static final SimpleSymbol getMessageSymbol = ((SimpleSymbol)new SimpleSymbol("getMessage").readResolve());
  static final SimpleSymbol rulesSymbol = ((SimpleSymbol)new SimpleSymbol("Rules").readResolve());

  /**
   * Body of nullValueThunk; $define binds its null result as *the-null-value*.
   */
  static Object nullValue() {
    return null;
  }

  /**
   * Builds the full event name from the two names and looks up the procedure bound under that
   * symbol, giving FALSE when none is bound. run binds handlers under keys such as
   * Rules$BackPressed, so the built name must take that form to be found; null names are passed on
   * as null.
   */
  public Object lookupHandler(Object $componentName, Object $eventName) {
    return lookupInFormEnvironment(misc.string$To$Symbol(EventDispatcher.makeFullEventName(
        $componentName == null ? null : $componentName.toString(),
        $eventName == null ? null : $eventName.toString())));
  }

  /**
   * Joins the names of any number of symbols into one new symbol, e.g. symbols ab and cd give
   * abcd. Names are consed onto a list in reverse, then reversed in place so string-append sees
   * them in argument order; an argument that is not a Symbol fails the cast.
   */
  public static SimpleSymbol symbolAppend(Object[] $rest) throws Throwable {
    LList names = LList.Empty;
    for (Object rest = LList.makeList($rest, 0); rest != LList.Empty; ) {
      Pair pair = (Pair)rest;
      rest = pair.getCdr();
      names = Pair.make(misc.symbol$To$String((Symbol)pair.getCar()), names);
    }
    return misc.string$To$Symbol((CharSequence)Scheme.apply.apply2(strings.string$Mnappend, LList.reverseInPlace(names)));
  }

  /**
   * Creates the frame that dispatches for this form and binds every ModuleMethod to it, so calls
   * through any of them reach this instance. Both arities of lookup-in-form-environment share
   * selector 4, which RulesFrame tells apart by argument count.
   */
  public Rules() {
    ModuleInfo.register(this);
    RulesFrame $frame = new RulesFrame();
    $frame.form = this;
    onCreate = new ModuleMethod($frame, 1, "onCreate", 4097);
    android$Mnlog$Mnform = new ModuleMethod($frame, 2, androidLogFormSymbol, 4097);
    add$Mnto$Mnform$Mnenvironment = new ModuleMethod($frame, 3, addToFormEnvironmentSymbol, 8194);
    lookup$Mnin$Mnform$Mnenvironment = new ModuleMethod($frame, 4, lookupInFormEnvironmentSymbol, 8193);
    is$Mnbound$Mnin$Mnform$Mnenvironment = new ModuleMethod($frame, 6, isBoundInFormEnvironmentSymbol, 4097);
    add$Mnto$Mnglobal$Mnvar$Mnenvironment = new ModuleMethod($frame, 7, addToGlobalVarEnvironmentSymbol, 8194);
    add$Mnto$Mnevents = new ModuleMethod($frame, 8, addToEventsSymbol, 8194);
    add$Mnto$Mncomponents = new ModuleMethod($frame, 9, addToComponentsSymbol, 16388);
    add$Mnto$Mnglobal$Mnvars = new ModuleMethod($frame, 10, addToGlobalVarsSymbol, 8194);
    add$Mnto$Mnform$Mndo$Mnafter$Mncreation = new ModuleMethod($frame, 11, addToFormDoAfterCreationSymbol, 4097);
    send$Mnerror = new ModuleMethod($frame, 12, sendErrorSymbol, 4097);
    process$Mnexception = new ModuleMethod($frame, 13, "process-exception", 4097);
    dispatchEvent = new ModuleMethod($frame, 14, dispatchEventSymbol, 16388);
    lookup$Mnhandler = new ModuleMethod($frame, 15, lookupHandlerSymbol, 8194);
    nullValueThunk = new ModuleMethod($frame, 16, null, 0);
    nullValueThunk.setProperty("source-location", "/tmp/runtime9088605633864542836.scm:581");
    $define = new ModuleMethod($frame, 17, "$define", 0);
    formSettingsThunk = new ModuleMethod($frame, 18, null, 0);
    Rules$BackPressed = new ModuleMethod($frame, 19, rulesBackPressedSymbol, 0);
    Rules$Initialize = new ModuleMethod($frame, 20, rulesInitializeSymbol, 0);
    webViewerReplThunk = new ModuleMethod($frame, 21, null, 0);
    webViewerThunk = new ModuleMethod($frame, 22, null, 0);
  }

  /**
   * One-argument form: unbound keys give FALSE.
   */
  public Object lookupInFormEnvironment(Symbol $key) {
    return lookupInFormEnvironment($key, Boolean.FALSE);
  }

  /**
   * Body of the form module: it resets the form's state, then for each setting, handler, event and
   * component either applies it at once in the REPL or queues it for $define. Values written to
   * $result go to the consumer that run() installed.
   */
  public final void run(CallContext $ctx) throws Throwable {
    Consumer $result = $ctx.consumer;
    ((Runnable)require.find("com.google.youngandroid.runtime")).run();
    this.$Stdebug$Mnform$St = Boolean.FALSE;
    this.form$Mnenvironment = Environment.make(misc.symbol$To$String(rulesSymbol));
    this.global$Mnvar$Mnenvironment = Environment.make(strings.stringAppend(misc.symbol$To$String(rulesSymbol), "-global-vars").toString());
    Rules = null;
    this.form$Mnname$Mnsymbol = rulesSymbol;
    // Queues start empty so that a repeated run does not carry over earlier entries.
    this.events$Mnto$Mnregister = LList.Empty;
    this.components$Mnto$Mncreate = LList.Empty;
    this.global$Mnvars$Mnto$Mncreate = LList.Empty;
    this.form$Mndo$Mnafter$Mncreation = LList.Empty;
    ((Runnable)require.find("com.google.youngandroid.runtime")).run();
    // In the REPL the form properties are set right away; otherwise after the form is created.
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.setAndCoerceProperty$Ex(rulesSymbol, actionBarSymbol, Boolean.TRUE, booleanSymbol);
      runtime.setAndCoerceProperty$Ex(rulesSymbol, alignHorizontalSymbol, alignHorizontalValue, numberSymbol);
      runtime.setAndCoerceProperty$Ex(rulesSymbol, appNameSymbol, "SpellfireDeckSizes", textSymbol);
      runtime.setAndCoerceProperty$Ex(rulesSymbol, backgroundColorSymbol, backgroundColorValue, numberSymbol);
      runtime.setAndCoerceProperty$Ex(rulesSymbol, scrollableSymbol, Boolean.TRUE, booleanSymbol);
      runtime.setAndCoerceProperty$Ex(rulesSymbol, sizingSymbol, "Responsive", textSymbol);
      runtime.setAndCoerceProperty$Ex(rulesSymbol, themeSymbol, "AppTheme", textSymbol);
      Values.writeValues(runtime.setAndCoerceProperty$Ex(rulesSymbol, titleSymbol, "Spellfire Rules", textSymbol), $result);
    } else {
      // Outside the REPL the settings are wrapped in a Promise, so $define forces them once, after
      // global variables exist.
      addToFormDoAfterCreation(new Promise(formSettingsThunk));
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      // The REPL binds the handler in the runtime's current form rather than in this instance's
      // environment.
      runtime.addToCurrentFormEnvironment(rulesBackPressedSymbol, Rules$BackPressed);
    } else {
      addToFormEnvironment(rulesBackPressedSymbol, Rules$BackPressed);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Rules", "BackPressed");
    } else {
      // Queued as a (component . event) pair; $define later registers it with EventDispatcher.
      addToEvents(rulesSymbol, backPressedSymbol);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      runtime.addToCurrentFormEnvironment(rulesInitializeSymbol, Rules$Initialize);
    } else {
      addToFormEnvironment(rulesInitializeSymbol, Rules$Initialize);
    }
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      EventDispatcher.registerEventForDelegation((HandlesEventDispatching)runtime.$Stthis$Mnform$St, "Rules", "Initialize");
    } else {
      addToEvents(rulesSymbol, initializeSymbol);
    }
    // Reset so the field stays null until $define assigns the created component.
    this.WebViewer1 = null;
    if (runtime.$Stthis$Mnis$Mnthe$Mnrepl$St != Boolean.FALSE) {
      // In the REPL the component is added right away with its settings thunk; otherwise its
      // descriptor is queued for $define's creation passes.
      Values.writeValues(runtime.addComponentWithinRepl(rulesSymbol, webViewerReplType, webViewer1Symbol, webViewerReplThunk), $result);
    } else {
      addToComponents(rulesSymbol, webViewerType, webViewer1Symbol, webViewerThunk);
    }
    runtime.initRuntime();
  }

  /**
   * Sets the same property values as the REPL branch of run; it is invoked through
   * formSettingsThunk when $define forces the queued Promise.
   */
  static Object formSettings() throws Throwable {
    runtime.setAndCoerceProperty$Ex(rulesSymbol, actionBarSymbol, Boolean.TRUE, booleanSymbol);
    runtime.setAndCoerceProperty$Ex(rulesSymbol, alignHorizontalSymbol, alignHorizontalValue, numberSymbol);
    runtime.setAndCoerceProperty$Ex(rulesSymbol, appNameSymbol, "SpellfireDeckSizes", textSymbol);
    runtime.setAndCoerceProperty$Ex(rulesSymbol, backgroundColorSymbol, backgroundColorValue, numberSymbol);
    runtime.setAndCoerceProperty$Ex(rulesSymbol, scrollableSymbol, Boolean.TRUE, booleanSymbol);
    runtime.setAndCoerceProperty$Ex(rulesSymbol, sizingSymbol, "Responsive", textSymbol);
    runtime.setAndCoerceProperty$Ex(rulesSymbol, themeSymbol, "AppTheme", textSymbol);
    return runtime.setAndCoerceProperty$Ex(rulesSymbol, titleSymbol, "Spellfire Rules", textSymbol);
  }

  /**
   * Handler bound as Rules$BackPressed: it points the runtime at this form, then closes the screen
   * with no arguments.
   */
  public Object Rules$BackPressed() throws Throwable {
    runtime.setThisForm();
    return runtime.callYailPrimitive(runtime.close$Mnscreen, LList.Empty, LList.Empty, "close screen");
  }

  /**
   * Handler bound as Rules$Initialize: it loads a fixed page in WebViewer1, then sets its Height.
   * Both calls address the component by symbol, so WebViewer1 must already be created and bound in
   * the form environment.
   */
  public Object Rules$Initialize() throws Throwable {
    runtime.setThisForm();
    runtime.callComponentMethod(webViewer1Symbol, goToUrlSymbol, LList.list1("https://spellfire-rules.example/spellfire-rules/"), goToUrlArgTypes);
    return runtime.setAndCoerceProperty$Ex(webViewer1Symbol, heightSymbol, webViewerHeight, numberSymbol);
  }

  /**
   * Settings for WebViewer1 used when it is added in the REPL; webViewerSettings holds the same
   * values for the queued path.
   */
  static Object webViewerReplSettings() throws Throwable {
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, followLinksSymbol, Boolean.FALSE, booleanSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, widthSymbol, webViewerWidth, numberSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, homeUrlSymbol, " ", textSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, ignoreSslErrorsSymbol, Boolean.FALSE, booleanSymbol);
    return runtime.setAndCoerceProperty$Ex(webViewer1Symbol, promptForPermissionSymbol, Boolean.FALSE, booleanSymbol);
  }

  /**
   * Init thunk stored in WebViewer1's descriptor; $define runs it in its second pass, after every
   * component exists.
   */
  static Object webViewerSettings() throws Throwable {
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, followLinksSymbol, Boolean.FALSE, booleanSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, widthSymbol, webViewerWidth, numberSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, homeUrlSymbol, " ", textSymbol);
    runtime.setAndCoerceProperty$Ex(webViewer1Symbol, ignoreSslErrorsSymbol, Boolean.FALSE, booleanSymbol);
    return runtime.setAndCoerceProperty$Ex(webViewer1Symbol, promptForPermissionSymbol, Boolean.FALSE, booleanSymbol);
  }

  @Override
  public void onCreate(Bundle $savedInstanceState) {
    AppInventorCompatActivity.setClassicModeFromYail(false);
    super.onCreate($savedInstanceState);
  }

  /**
   * The body is empty, so every message passed in by the environment and error paths is discarded,
   * although callers still build the strings.
   */
  public void androidLogForm(Object $message) {
  }

  public void addToFormEnvironment(Symbol $key, Object $value) {
    // Logs, then binds the key; a later put for the same key replaces the earlier value.
    androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", $key, this.form$Mnenvironment, $value));
    this.form$Mnenvironment.put($key, $value);
  }

  public Object lookupInFormEnvironment(Symbol $key, Object defaultValue) {
    // The null check covers calls made before run creates the environment; for example, an early
    // lookup returns defaultValue.
    if (this.form$Mnenvironment != null && this.form$Mnenvironment.isBound($key)) {
      return this.form$Mnenvironment.get($key);
    }
    return defaultValue;
  }

  public boolean isBoundInFormEnvironment(Symbol $key) {
    // Reads the environment directly, so it needs run to have created it first.
    return this.form$Mnenvironment.isBound($key);
  }

  public void addToGlobalVarEnvironment(Symbol $name, Object $value) {
    androidLogForm(Format.formatToString(0, "Adding ~A to env ~A with value ~A", $name, this.global$Mnvar$Mnenvironment, $value));
    this.global$Mnvar$Mnenvironment.put($name, $value);
  }

  public void addToEvents(Object $componentName, Object $eventName) {
    // Conses a (component . event) pair onto the front, so the list holds the newest entry first.
    this.events$Mnto$Mnregister = lists.cons(lists.cons($componentName, $eventName), this.events$Mnto$Mnregister);
  }

  public void addToComponents(Object $containerName, Object $componentType, Object $componentName, Object $initThunk) {
    // The order container, type, name, thunk is what $define reads with car, cadr, caddr and
    // cadddr.
    this.components$Mnto$Mncreate = lists.cons(LList.list4($containerName, $componentType, $componentName, $initThunk), this.components$Mnto$Mncreate);
  }

  public void addToGlobalVars(Object $var, Object $valThunk) {
    // Stored as (var thunk) so that $define reads the thunk with cadr and calls it once.
    this.global$Mnvars$Mnto$Mncreate = lists.cons(LList.list2($var, $valThunk), this.global$Mnvars$Mnto$Mncreate);
  }

  public void addToFormDoAfterCreation(Object $thunk) {
    // $define reverses this list and forces the entries in the order they were added.
    this.form$Mndo$Mnafter$Mncreation = lists.cons($thunk, this.form$Mndo$Mnafter$Mncreation);
  }

  public void sendError(Object $error) {
    // Sends the error's string form through RetValManager; a null error stays null.
    RetValManager.sendError($error == null ? null : $error.toString());
  }

  public void processException(Object $ex) {
    try {
      // Calls getMessage on the exception through Kawa's named-part lookup, so any object with
      // that method works.
      Object message = Scheme.applyToArgs.apply1(GetNamedPart.getNamedPart.apply2($ex, getMessageSymbol));
      // The error type comes from YailRuntimeError when possible, otherwise the fixed Runtime
      // Error title is used; the alert offers End Application as its button.
      RuntimeErrorAlert.alert(this, message == null ? null : message.toString(), $ex instanceof YailRuntimeError ? ((YailRuntimeError)$ex).getErrorType() : "Runtime Error", "End Application");
    } catch (Throwable th) {
      // Any failure while alerting escapes unchecked through rethrow$.
      throw rethrow$(th);
    }
  }

  @Override
  public boolean dispatchEvent(Component $component, String $componentName, String $eventName, Object[] $args) {
    boolean handled;
    // The component name is turned into a symbol to match the keys the form environment uses.
    Symbol $componentNameSymbol = misc.string$To$Symbol($componentName);
    if (!isBoundInFormEnvironment($componentNameSymbol)) {
      // No binding means this form does not know the component, so the event is removed from
      // delegation and later ones are not routed here.
      EventDispatcher.unregisterEventForDelegation(this, $componentName, $eventName);
      handled = false;
    } else if (lookupInFormEnvironment($componentNameSymbol) != $component) {
      handled = false;
    } else {
      Object $proc = lookupHandler($componentName, $eventName);
      try {
        // Handler arguments become a Scheme list; e.g. two arguments a and b are applied as (a b).
        Scheme.apply.apply2($proc, LList.makeList($args, 0));
        handled = true;
      } catch (PermissionException permissionException) {
        permissionException.printStackTrace();
        boolean isForm = this == $component;
        // Only the form's own PermissionNeeded event is reported as a runtime error.
        if (!isForm || !IsEqual.apply($eventName, "PermissionNeeded")) {
          // Reports the missing permission through the form's PermissionDenied path.
          PermissionDenied($component, $eventName, permissionException.getPermissionNeeded());
        } else {
          processException(permissionException);
        }
        handled = false;
      } catch (Throwable th) {
        // Any other failure is logged (a no-op here), printed and shown through processException,
        // and the event counts as unhandled.
        androidLogForm(th.getMessage());
        th.printStackTrace();
        processException(th);
        handled = false;
      }
    }
    return handled;
  }

  @Override
  public void $define() {
    try {
      // Scheme is made the default language before run, so Kawa calls in the body use Scheme.
      Language.setDefaults(Scheme.getInstance());
      try {
        // Errors from run are reported but do not stop the steps below, so whatever was queued
        // before the failure is still replayed.
        run();
      } catch (Exception exc) {
        androidLogForm(exc.getMessage());
        processException(exc);
      }
      // Bound under its own name so that descriptors whose container is Rules resolve to this form
      // in the creation pass.
      Rules = this;
      addToFormEnvironment(rulesSymbol, this);
      // Registers every queued event; because the list is newest first, events register in reverse
      // declaration order, e.g. Initialize before BackPressed.
      for (Object registrationsList = this.events$Mnto$Mnregister; registrationsList != LList.Empty; registrationsList = ((Pair)registrationsList).getCdr()) {
        Object eventInfo = ((Pair)registrationsList).getCar();
        Object componentName = lists.car.apply1(eventInfo);
        Object eventName = lists.cdr.apply1(eventInfo);
        EventDispatcher.registerEventForDelegation(this, componentName == null ? null : componentName.toString(), eventName == null ? null : eventName.toString());
      }
      try {
        // Added last, so after the reverse below the null value is bound after every other global.
        addToGlobalVars(theNullValueSymbol, nullValueThunk);
        for (Object $varValPairs = lists.reverse(this.global$Mnvars$Mnto$Mncreate); $varValPairs != LList.Empty; $varValPairs = ((Pair)$varValPairs).getCdr()) {
          Object varVal = ((Pair)$varValPairs).getCar();
          Object var = lists.car.apply1(varVal);
          Object valThunk = lists.cadr.apply1(varVal);
          // Each thunk is called once and its value bound under the variable's symbol.
          addToGlobalVarEnvironment((Symbol)var, Scheme.applyToArgs.apply1(valThunk));
        }
        for (Object thunks = lists.reverse(this.form$Mndo$Mnafter$Mncreation); thunks != LList.Empty; thunks = ((Pair)thunks).getCdr()) {
          // Forcing the Promise runs formSettings, which applies the form's properties.
          misc.force(((Pair)thunks).getCar());
        }
        // Create all components first, then run their property initializers, then their Initialize events.
        LList componentDescriptors = lists.reverse(this.components$Mnto$Mncreate);
        // Creation pass: the container is looked up by symbol, the type is instantiated with it,
        // and the object is stored both in the field of the same name and in the form environment.
        // For example, (Rules WebViewer-type WebViewer1 thunk) creates a WebViewer inside this
        // form and fills WebViewer1.
        for (Object descriptors = componentDescriptors; descriptors != LList.Empty; descriptors = ((Pair)descriptors).getCdr()) {
          Object componentInfo = ((Pair)descriptors).getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          Object componentType = lists.cadr.apply1(componentInfo);
          Object componentContainer = lookupInFormEnvironment((Symbol)lists.car.apply1(componentInfo));
          Object componentObject = Invoke.make.apply2(componentType, componentContainer);
          SlotSet.set$Mnfield$Ex.apply3(this, componentName, componentObject);
          addToFormEnvironment((Symbol)componentName, componentObject);
        }
        for (Object descriptors = componentDescriptors; descriptors != LList.Empty; descriptors = ((Pair)descriptors).getCdr()) {
          Object componentInfo = ((Pair)descriptors).getCar();
          Object initThunk = lists.cadddr.apply1(componentInfo);
          // FALSE stands for no init thunk, so such components keep their defaults.
          if (initThunk != Boolean.FALSE) {
            Scheme.applyToArgs.apply1(initThunk);
          }
        }
        for (Object descriptors = componentDescriptors; descriptors != LList.Empty; descriptors = ((Pair)descriptors).getCdr()) {
          Object componentInfo = ((Pair)descriptors).getCar();
          Object componentName = lists.caddr.apply1(componentInfo);
          // Initialize is called on the object read back from the field set in the first pass.
          callInitialize(SlotGet.field.apply2(this, componentName));
        }
      } catch (YailRuntimeError exception) {
        // A YailRuntimeError stops the remaining steps and is shown to the user; any other
        // throwable goes to the outer handler.
        processException(exception);
      }
    } catch (Throwable th) {
      // Rethrown unchecked so that $define keeps its signature without a throws clause.
      throw rethrow$(th);
    }
  }

  @Override // java.lang.Runnable
  public void run() {
    // Saves the caller's consumer and installs VoidConsumer while the body runs, then hands the
    // saved consumer and any throwable to runCleanup to finish the call.
    CallContext $ctx = CallContext.getInstance();
    Consumer $result = $ctx.consumer;
    $ctx.consumer = VoidConsumer.instance;
    Throwable th;
    try {
      run($ctx);
      th = null;
    } catch (Throwable thrown) {
      th = thrown;
    }
    ModuleBody.runCleanup($ctx, th, $result);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged; the declared return
    // type lets callers write throw rethrow$(th).
    throw (T) thrown;
  }
}
