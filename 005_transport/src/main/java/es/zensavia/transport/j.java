package es.zensavia.transport;

public class j extends j_2 {
}
