/*
 * Declares thirteen plain enum constants, with no fields, constructors or methods.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public enum TipoOperacion {
    ARCHIVOVACIO,
    CARPETAVACIA,
    THUMB,
    TMP,
    LOG,
    APK,
    IMAGENDUPLICADA,
    VIDEODUPICADO,
    IMAGENGRANDE,
    VIDEOGRANDE,
    IMAGEN,
    VIDEO,
    AUDIO
}
