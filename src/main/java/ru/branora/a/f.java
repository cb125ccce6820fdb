package ru.branora.a;

// Base class of the install steps `a` (ru.branora.a.{a,b,c}.a); the steps use no member of it.
public class f {
}
