/*
 * Fifteen empty static methods that only carry Kotlin's SinceKotlin annotation, two marked 1.3 and
 * thirteen marked 1.1, and calling any of them does nothing. Kotlin callers compiled against an
 * API version older than the one marked cannot see the marked method.
 */
package app.ui;

import kotlin.SinceKotlin;

public final class SinceStubsKt {
   /**
    * Marked 1.3, like sinceKotlin13Second, so it is hidden from Kotlin code targeting API 1.1 or
    * 1.2.
    */
   @SinceKotlin(
      version = "1.3"
   )
   public static void sinceKotlin13First() {
   }

   /**
    * The 1.1 stubs are visible to Kotlin code at any API version from 1.1 on.
    */
   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11First() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Second() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Third() {
   }

   @SinceKotlin(
      version = "1.3"
   )
   public static void sinceKotlin13Second() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Fourth() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Fifth() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Sixth() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Seventh() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Eighth() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Ninth() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Tenth() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Eleventh() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Twelfth() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void sinceKotlin11Thirteenth() {
   }
}
