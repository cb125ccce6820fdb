package es.zensavia.transport.h;

public final class i {
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;

    public final void a(String id) { this.first = id; }
    public final void b(String destination) { this.second = destination; }
    public final void c(String type) { this.third = type; }
    public final void d(String data) { this.fourth = data; }
    public final void e(String reference) { this.fifth = reference; }
    public final void f(String orderId) { this.sixth = orderId; }
    public final void g(String status) { this.seventh = status; }

    public final String a() { return this.first; }
    public final String b() { return this.second; }
    public final String c() { return this.third; }
    public final String d() { return this.fourth; }
    public final String e() { return this.fifth; }
    public final String f() { return this.sixth; }
    public final String g() { return this.seventh; }

    @java.lang.Override
    public final java.lang.String toString() {
        return toStringSite(appendSite1(appendSite2(appendSite3(appendSite4(appendSite5(appendSite6(appendSite7(appendSite8(appendSite9(appendSite10(appendSite11(appendSite12(appendSite13(appendSite14(new java.lang.StringBuilder(m$q.X("")),
                first), m$q.X("")), second),
                m$q.X("")), third),
                m$q.X("")), fourth),
                m$q.X("")), fifth),
                m$q.X("")), sixth),
                m$q.X("")), seventh), m$q.X("")));
    }

    @java.lang.Override
    public final int hashCode() {
        return ((((((623 + hashSite1(first)) * 89 + hashSite2(second)) * 89 + hashSite3(third)) * 89 + hashSite4(fourth)) * 89 + hashSite5(fifth)) * 89 + hashSite6(sixth)) * 89 + hashSite7(seventh);
    }

    // Decodes the target description in data with the key in encoded and binds a call site to the described method.
    private static java.lang.Object bootstrap(java.lang.Object lookup, java.lang.Object encoded, java.lang.Object type, java.lang.Object data) {
        try {
            int seed = 0;
            int left = 0;
            int right = 0;
            int rotate = 0;
            // key and data may arrive either as a char array or as a string
            char[] keyChars;
            try {
                keyChars = (char[]) encoded;
            } catch (java.lang.ClassCastException e) {
                keyChars = ((java.lang.String) encoded).toCharArray();
            }
            int[] key = new int[]{(keyChars[1] << 16) | keyChars[0], (keyChars[3] << 16) | keyChars[2], (keyChars[5] << 16) | keyChars[4], (keyChars[7] << 16) | keyChars[6]};

            char[] chars;
            try {
                chars = (char[]) data;
            } catch (java.lang.ClassCastException e) {
                chars = ((java.lang.String) data).toCharArray();
            }
            for (int i = 0; i < chars.length; i++) {
                // the key stream is advanced once every eight characters
                if (i % 8 == 0) {
                    for (int j = 0; j <= 47; j++) {
                        left += seed + ((seed << 6) ^ (seed >> 8)) + (key[j % 4] + j);
                        seed += left + ((left << 6) ^ (left >> 8)) + (key[j % 4] + j);
                        right += rotate + ((rotate << 6) ^ (rotate >> 8)) + (key[j % 4] + j);
                        rotate += right + ((right << 6) ^ (right >> 8)) + (key[j % 4] + j);
                    }
                }
                switch (i % 8) {
                    case 0 -> chars[i] ^= (char) (seed >> 16);
                    case 1 -> chars[i] ^= (char) left;
                    case 2 -> chars[i] ^= (char) (rotate >> 16);
                    case 3 -> chars[i] ^= (char) right;
                    case 4 -> chars[i] ^= (char) (seed >> 16);
                    case 5 -> chars[i] ^= (char) left;
                    case 6 -> chars[i] ^= (char) (rotate >> 16);
                    case 7 -> chars[i] ^= (char) right;
                    default -> {
                    }
                }
            }
            // layout: kind, class name length, class name, method name length, method name, descriptor
            java.lang.Class<?> declaringClass = java.lang.Class.forName(new java.lang.String(chars, 2, chars[1]));
            int offset = chars[1];
            int flagLength = chars[offset + 2];
            int typeOffset = offset + flagLength + 3;
            int typeLength = chars.length - typeOffset;
            java.lang.String methodType = new java.lang.String(chars, typeOffset, typeLength);

            return new java.lang.invoke.ConstantCallSite((switch (chars[0]) {
                case 0xB8 ->
                        ((java.lang.invoke.MethodHandles.Lookup) lookup).findStatic(declaringClass, new java.lang.String(chars, chars[1] + 3, chars[chars[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(methodType, i.class.getClassLoader()));
                default ->
                        ((java.lang.invoke.MethodHandles.Lookup) lookup).findVirtual(declaringClass, new java.lang.String(chars, chars[1] + 3, chars[chars[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(methodType, i.class.getClassLoader()));
            }).asType((java.lang.invoke.MethodType) type));
        } catch (java.lang.Exception e) {
            throw new java.lang.BootstrapMethodError();
        }
    }

    // Caches each linked call site, or the error its linkage raised, in its own cell.
    private static final class Linkage {
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(23);
        final java.lang.Object value;
        final java.lang.LinkageError error;

        Linkage(java.lang.Object value, java.lang.LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, java.lang.Object value, java.lang.LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        java.lang.Object get() {
            if (error != null) {
                throw error;
            } else {
                return value;
            }
        }

        static java.lang.Object site(java.lang.invoke.MethodHandle bootstrap, java.lang.Object... arguments) {
            try {
                java.lang.Object made = bootstrap.invokeWithArguments(arguments);
                if (made instanceof java.lang.invoke.CallSite) {
                    if (((java.lang.invoke.CallSite) made).getTarget().type().equals(arguments[2])) return made;
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                throw new java.lang.ClassCastException();
            } catch (java.lang.Error error) {
                throw error;
            } catch (java.lang.Throwable problem) {
                throw new java.lang.BootstrapMethodError(problem);
            }
        }

        static java.lang.Object constant(java.lang.invoke.MethodHandle bootstrap, java.lang.Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == java.lang.invoke.MethodHandles.Lookup.class) {
                    return java.lang.invoke.MethodHandles.identity((java.lang.Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
                throw new java.lang.BootstrapMethodError();
            } catch (java.lang.Error error) {
                throw error;
            } catch (java.lang.Throwable problem) {
                throw new java.lang.BootstrapMethodError(problem);
            }
        }

        static LinkageError failure(ReflectiveOperationException fault) {
            if (fault.getCause() instanceof java.lang.LinkageError) {
                return (java.lang.LinkageError) fault.getCause();
            }
            java.lang.LinkageError error = new java.lang.IncompatibleClassChangeError(fault.getMessage());
            if (fault instanceof java.lang.IllegalAccessException) {
                error = new java.lang.IllegalAccessError(fault.getMessage());
            }
            if (fault instanceof java.lang.NoSuchMethodException) {
                error = new java.lang.NoSuchMethodError(fault.getMessage());
            }
            if (fault instanceof java.lang.NoSuchFieldException) {
                error = new java.lang.NoSuchFieldError(fault.getMessage());
            }
            error.initCause(fault.getCause() == null ? fault : fault.getCause());
            return error;
        }

        // rethrows any throwable without declaring it
        static <T extends Throwable> RuntimeException pass(java.lang.Throwable problem) throws T {
            throw (T) problem;
        }
    }

    private static java.lang.String toStringSite(java.lang.Object builder) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", stringSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return ((java.lang.String) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(i.class, "", bootstrapType()), null);
            } catch (java.lang.ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) linked.get();
    }

    private static java.lang.invoke.MethodType bootstrapType() {
        java.lang.Class<?>[] parameters = new java.lang.Class<?>[]{java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class};
        return java.lang.invoke.MethodType.methodType(java.lang.Object.class, parameters);
    }

    private static java.lang.invoke.MethodType stringSiteType() {
        java.lang.Class<?>[] parameters = new java.lang.Class<?>[]{java.lang.Object.class};
        return java.lang.invoke.MethodType.methodType(java.lang.String.class, parameters);
    }

    private static java.lang.StringBuilder appendSite1(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.invoke.MethodType appendSiteType() {
        java.lang.Class<?>[] parameters = new java.lang.Class<?>[]{java.lang.Object.class, java.lang.Object.class};
        return java.lang.invoke.MethodType.methodType(java.lang.StringBuilder.class, parameters);
    }

    private static java.lang.StringBuilder appendSite2(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite3(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite4(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite5(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite6(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite7(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite8(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite9(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite10(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite11(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite12(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite13(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.StringBuilder appendSite14(java.lang.Object builder, java.lang.Object value) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", appendSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return ((java.lang.StringBuilder) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(builder, value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static int hashSite1(java.lang.Object value) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", hashSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return ((int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static java.lang.invoke.MethodType hashSiteType() {
        java.lang.Class<?>[] parameters = new java.lang.Class<?>[]{java.lang.Object.class};
        return java.lang.invoke.MethodType.methodType(int.class, parameters);
    }

    private static int hashSite2(java.lang.Object value) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", hashSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return ((int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static int hashSite3(java.lang.Object value) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", hashSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return ((int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static int hashSite4(java.lang.Object value) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", hashSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return ((int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static int hashSite5(java.lang.Object value) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", hashSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return ((int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static int hashSite6(java.lang.Object value) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", hashSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return ((int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }

    private static int hashSite7(java.lang.Object value) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", hashSiteType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return ((int) ((java.lang.invoke.CallSite) linked.get()).getTarget().invokeExact(value));
        } catch (java.lang.Throwable problem) {
            throw Linkage.<RuntimeException>
                    pass(problem);
        }
    }
}
