package fr.welnora.joyclub;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="fr.welnora.joyclub.permission.C2D_MESSAGE";
    }
}
