// Stand-in for the ShowCaseView library's DismissType, which no registry here serves.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    /** A touch anywhere on the guide dismisses it. */
    anywhere
}
