/*
 * Provides one static value lookup, which returns null on every call.
 */
package unnamed;

public class Defaults {
   public static String getValue(){
       return null;
   }
}
