/*
 * Runs a home-screen calculator widget. Each widget instance gets RemoteViews whose buttons
 * broadcast an action string "calc;<key>;<id>" back to this provider. onReceive parses that
 * string, updates the widget's expression in the static displayMap, evaluates it with arity's
 * Symbols and pushes the views again. Both maps are keyed by the widget id as a decimal string and
 * live only as long as the process, so onReceive rebuilds the views through onUpdate when viewMap
 * is null. Expressions are stored with thousands separators, which are stripped before each
 * evaluation.
 */
package com.renrania.calculator;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;

import org.javia.arity.Symbols;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetProvider extends AppWidgetProvider
{
  
    
    /**
     * Holds the RemoteViews last built for each widget id; it stays null until onUpdate first
     * runs.
     */
    static HashMap<String,  RemoteViews> viewMap;
    /**
     * Holds the expression text shown on each widget's display line, separators included; an id
     * has no entry before its first key press or after AC.
     */
    static HashMap<String,String> displayMap;
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
    {
      // There may be multiple widgets active, so update all of them
      // The maps are created once, so an update keeps the other widgets' expressions.
      if (displayMap == null) displayMap = new HashMap<String, String>();
      if (viewMap == null) viewMap = new HashMap<String, RemoteViews>();
      for (int appWidgetId : appWidgetIds) 
      {
          // A failure for one widget is printed and the loop goes on to the next id.
          try {updateAppWidget(context, appWidgetManager, appWidgetId);}catch(Exception e) { e.printStackTrace(); }
      }
    }
    
    
    /**
     * Needs viewMap to be non-null, which onUpdate guarantees. The views are cached before the
     * buttons are wired, so onReceive edits and re-sends this same object.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) throws Exception
    {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
        viewMap.put(""+appWidgetId, views);
        views.setOnClickPendingIntent(R.id.digit0, clickButton(context, "0", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit1, clickButton(context, "1", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit2, clickButton(context, "2", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit3, clickButton(context, "3", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit4, clickButton(context, "4", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit5, clickButton(context, "5", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit6, clickButton(context, "6", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit7, clickButton(context, "7", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit8, clickButton(context, "8", appWidgetId));
        views.setOnClickPendingIntent(R.id.digit9, clickButton(context, "9", appWidgetId));
        // These keys take their text from string resources, and that text is appended to the
        // expression as it is; onReceive tests the equal key against the literal "=".
        views.setOnClickPendingIntent(R.id.percent, clickButton(context, context.getResources().getString(R.string.percent), appWidgetId));
        views.setOnClickPendingIntent(R.id.dot, clickButton(context, context.getResources().getString(R.string.dot), appWidgetId));
        views.setOnClickPendingIntent(R.id.equal, clickButton(context, context.getResources().getString(R.string.equal), appWidgetId));
        views.setOnClickPendingIntent(R.id.plus, clickButton(context, context.getResources().getString(R.string.plus), appWidgetId));
        views.setOnClickPendingIntent(R.id.minus, clickButton(context, context.getResources().getString(R.string.minus), appWidgetId));
        views.setOnClickPendingIntent(R.id.mul, clickButton(context, context.getResources().getString(R.string.mul), appWidgetId));
        views.setOnClickPendingIntent(R.id.div, clickButton(context, context.getResources().getString(R.string.div), appWidgetId));
        // "C" and "AC" are the tokens onReceive matches for backspace and for clearing everything.
        views.setOnClickPendingIntent(R.id.del, clickButton(context, "C", appWidgetId));
        views.setOnClickPendingIntent(R.id.delAll, clickButton(context, "AC", appWidgetId));
        // The widget id is the request code, so each widget gets its own activity PendingIntent.
        views.setOnClickPendingIntent(R.id.appHome, PendingIntent.getActivity(context, appWidgetId, new Intent(context, Calculator.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        // The superclass dispatches the standard widget broadcasts, such as updates, to onUpdate.
        super.onReceive(context, intent);
        
        // After a process restart both static maps are null, so the views of every widget are
        // rebuilt; displayMap starts empty, so earlier expressions are not restored.
        if (viewMap == null) 
        {
            ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            onUpdate(context, appWidgetManager, allWidgetIds);
        }

        String action = intent.getAction();
        // Only button broadcasts start with "calc"; any other action has already been handled by
        // super.
        if (action == null || action.startsWith("calc") == false)
            return;
        
        // action format: "calc;<key>;<appWidgetId>"
        String[] parts = action.split(";");
        // For example, "calc;7;42" gives the key "7" and the widget id 42.
        String key = parts[1];
        int appWidgetId = Integer.parseInt(parts[2]);
        
        
        RemoteViews views = viewMap.get(""+appWidgetId);
        // A widget with no cached views gets them built with their click intents.
        if (views == null)
        {
            // Passing only this id rebuilds the views of this widget alone.
            onUpdate(context, AppWidgetManager.getInstance(context), new int[] { appWidgetId });
            views = viewMap.get(""+appWidgetId);
        }
        
        String display = displayMap.get(""+appWidgetId);
        // After "=", the old expression moves to the result line and the formatted answer becomes
        // the new display text, so later keys continue from the answer.
        if (key.equals("="))
        {
            try  
            { 
                Symbols symbols = new Symbols();
                // Separators are removed because they are not part of the arithmetic syntax that
                // Symbols parses.
                String expr = display.replaceAll(",", "");
                double d = symbols.eval(expr);
                String out = org.javia.arity.Util.doubleToString(d, 20, 1);
                out = Util.addSeparator(out);

                
                views.setTextViewText(R.id.display, out);
                views.setTextViewText(R.id.result, display);
                displayMap.put(""+appWidgetId, out);
                
            }
            catch(Exception e) 
            {
                e.printStackTrace();
            }
        }
        else if (key.equals("C"))
        {
            // Backspace on an empty expression just blanks both lines.
            if (display == null || display.equals(""))
            {
                views.setTextViewText(R.id.display, "");
                views.setTextViewText(R.id.result, "");
            }
            else
            {
                // The last character is dropped, so "1,234" becomes "1,23", and then processStr
                // regroups the separators.
                String str = display.substring(0, display.length()-1);
                str = processStr(str);
                views.setTextViewText(R.id.display, str);
                displayMap.put(""+appWidgetId, str);
            }
        }
        else if (key.equals("AC"))
        {
            views.setTextViewText(R.id.display, "");
            views.setTextViewText(R.id.result, "");
            displayMap.remove(""+appWidgetId);
        }
        else
        {
            // A digit or operator is appended and shown at once. The result line then shows a live
            // evaluation of the expression so far.
            String str;
            if (display != null)
                str = display + key;
            else
                str = key;
            str = processStr(str);
            
            displayMap.put(""+appWidgetId, str);
            views.setTextViewText(R.id.display, str);
            try
            { 
                Symbols symbols = new Symbols();
                str = str.replaceAll(",", "");
                double d = symbols.eval(str);
                
                String out = org.javia.arity.Util.doubleToString(d, 20, 1);
                out = Util.addSeparator(out);
                
                views.setTextViewText(R.id.result, out);
            }
            catch (Exception e) 
            {
                // When the partial expression cannot be evaluated, the result line is blanked
                // instead of keeping a stale value.
                e.printStackTrace();
                views.setTextViewText(R.id.result, "");
            }
        }
        
        // The views are sent whichever branch ran; because the cached object is reused, any text
        // not set in this call stays as it was.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
    
    
    /**
     * Every button uses request code 0. The intents still stay distinct because their action
     * strings differ, so FLAG_UPDATE_CURRENT does not merge one button's intent into another.
     */
    private static PendingIntent clickButton(Context context, String key, int appWidgetId)
    {
        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction("calc;" + key + ";" + appWidgetId);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Re-inserts thousands separators into each operand of the expression,
     * keeping operators and percent signs in place.
     */
    public static String processStr(String s)
    {
        // Collects the operators in the order they appear in the expression.
        ArrayList<String> strList = new ArrayList<String>();
        s = s.replaceAll(",", "");
        for (int i=0;i<s.length();i++)
        {
            if (Logic.isOperator(s.charAt(i)))
            {
                strList.add(s.charAt(i)+"");
                // The backslash makes characters such as + or * literal in the regex. Earlier
                // operators have already become ";", and the length does not change, so index i
                // keeps pointing at the right character.
                s = s.replaceFirst("\\"+s.charAt(i), ";");
            }
        }
        // For example, "1234+56" yields the operators ["+"] and the operands ["1234","56"].
        String[] arr = s.split(";");
        
        String str = "";
        for (int i=0;i<arr.length;i++)
        {
            String val = arr[i];
            // A percent sign is removed before grouping and added back at the end of its operand.
            if (val.indexOf("%") == -1)
                str+=Util.addSeparator(val);
            else
            {
                val = val.replaceAll("%", "");
                str+=Util.addSeparator(val)+"%";
            }
            
            // Operator i follows operand i. For "12+", split drops the trailing empty operand,
            // giving ["12"], yet the "+" is still appended.
            if (strList.size()>i)
                str+=strList.get(i);
        }
        return str;
    }
}
