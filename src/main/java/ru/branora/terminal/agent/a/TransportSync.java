/*
 * Merges data between two stores reached through the inherited primaryDb and secondaryDb fields.
 * execute() first requires that both stores give the same non-zero long from their counters. It
 * then reconciles valuables, prunes and copies files, updates transports and finally checks the
 * primary counters. executeAlt() copies valuables and transports from the primary into empty
 * secondary tables, picking a copy mode from a primary counter, and then updates the counters of
 * both stores. Many calls go through the linkN helpers, which build a call site once through
 * bootstrap, keep it in a fixed Linkage slot and then invoke it. Any failed step ends the task
 * with an IllegalStateException or a linkage error, and nothing done before that step is undone.
 */
package ru.branora.terminal.agent.a;

import es.zensavia.transport.TransportCounters;
import es.zensavia.transport.TransportFiles;
import es.zensavia.transport.TransportDao;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * The class is final and overrides two entry points of AgentDbTask. Every private helper below is
 * static, so it works only on the tables and file objects passed to it, plus the static log.
 */
public final class TransportSync extends AgentDbTask {

    // Runs only when both stores report the same non-zero value, then merges valuables, files and transports.
    @Override
    public final void execute() {
        // The i() values are logged with the secondary first; executeAlt logs them with the
        // primary first.
        log.debug(d$c.C(""), secondaryDb.i(), primaryDb.i());
        log.debug(d$c.C(""));

        // Target means the primary and source means the secondary. Later steps move information
        // held on the secondary toward the primary, which is the reverse of the direction
        // executeAlt copies in.
        TransportCounters target_count = primaryDb.g();
        TransportCounters source_count = this.secondaryDb.g();
        // Both longs come from b called with the same argument expression. The comparison below is
        // only meaningful if each store answers b for that argument in the same way.
        long target_sign = target_count.b(d$c.C(""));
        long source_sign = source_count.b(d$c.C(""));
        // link0 and link1 take the primitive longs and their Long results go to the logger. They
        // use separate cache slots, 0 and 2, even though both are linked with type1.
        log.debug(d$c.C(""), link0(target_sign), link1(source_sign));

        // This check and the zero check below both run before any table is written, so a refusal
        // leaves both stores untouched. The warnings are logged before the throw, so the reason is
        // recorded even if the caller swallows the exception.
        if (target_sign != source_sign) {
            log.warn(d$c.C(""));
            log.warn(d$c.C(""));

            throw new IllegalStateException(d$c.C(""));
        }

        // Only target_sign is tested because the branch above already proved it equals
        // source_sign. For example, 0 and 0 pass the first check and stop here, while 7 and 7 pass
        // both checks.
        if (target_sign == 0L) {
            log.warn(d$c.C(""));
            log.warn(d$c.C(""));

            throw new IllegalStateException(d$c.C(""));
        }

        log.debug(d$c.C(""));
        log.debug(d$c.C(""));
        log.debug(d$c.C(""));

        // Valuables are taken from both stores, but files only from the secondary, which is the
        // store the next two steps prune and read.
        TransportDao input_valuables = this.primaryDb.d();
        TransportDao output_valuables = this.secondaryDb.d();
        TransportFiles output_files = this.secondaryDb.f();

        // Order matters. The first call rewrites primary valuables from their secondary matches.
        // The second call asks that same primary table whether each secondary file name is
        // present. Swapping the two calls would test files against a table that has not been
        // reconciled yet.
        a(input_valuables, output_valuables);
        a(input_valuables, output_files);

        log.debug(d$c.C(""));

        log.debug(d$c.C(""));

        // copyFiles lists secondary files only after the pruning pass above, so a record removed
        // by a(input_valuables, output_files) is no longer copied into the primary.
        copyFiles();

        log.debug(d$c.C(""));
        log.debug(d$c.C(""));

        // Transports come last. Each primary transport row is updated from the matching secondary
        // entry.
        copyTransports();

        log.debug(d$c.C(""));
        log.debug(d$c.C(""));

        // A fresh counters object from the primary is asked a(0L, ...). A false answer is logged
        // and thrown, but the rows and files changed above are left as they are.
        if (this.primaryDb.g().a(0L, d$c.C(""))) {
            log.debug(d$c.C(""));
            log.debug(d$c.C(""));
        } else {
            log.error(d$c.C(""));

            throw new IllegalStateException(d$c.C(""));
        }
    }

    // Requires empty target tables, fills them from the source and then updates the counters of both stores.
    @Override
    public final void executeAlt() {
        log.debug(c$b.L(""), primaryDb.i(), secondaryDb.i());
        log.debug(c$b.L(""));

        TransportDao input_valuables = this.primaryDb.d();
        TransportDao output_valuables = this.secondaryDb.d();

        // Precondition: the secondary valuables table must return an empty list from b for an
        // empty Integer array. Otherwise the task stops before anything is copied.
        if(!output_valuables.b(new Integer[0]).isEmpty()) {
            log.warn(c$b.L(""));
            throw new IllegalStateException(c$b.L(""));
        }

        // The copy mode comes from a primary counter. A value above zero picks b, which copies
        // rows unchanged. Zero or below picks c, which also rewrites each primary row after
        // copying it. For example, 5 picks b and 0 picks c.
        boolean reverse_serial = this.primaryDb.g().b(c$b.L("")) > 0L;

        if (reverse_serial) {
            b(input_valuables, output_valuables);
        } else {
            c(input_valuables, output_valuables);
        }

        log.debug(c$b.L(""));
        log.debug(c$b.L(""));

        // TransportRepository is written fully qualified because it is not imported. As with
        // valuables, the primary is the input side.
        es.zensavia.transport.TransportRepository transports_table_input = this.primaryDb.e();
        es.zensavia.transport.TransportRepository transports_table_output = this.secondaryDb.e();

        // The same emptiness precondition applies to the secondary transports table. It is checked
        // only after the valuables have been copied, so a refusal here leaves those copied
        // valuables in the secondary.
        if(!transports_table_output.c(new Integer[0]).isEmpty()) {
            log.warn(c$b.L(""));
            throw new IllegalStateException(c$b.L(""));
        }

        // The counter is read again rather than reusing the earlier flag, so the transport copy
        // follows what the primary reports now. Here a(...) copies rows unchanged and b(...)
        // copies and then rewrites the primary rows.
        reverse_serial = this.primaryDb.g().b(c$b.L("")) > 0L;

        if (reverse_serial) {
            a(transports_table_input, transports_table_output);
        } else {
            b(transports_table_input, transports_table_output);
        }

        log.debug(c$b.L(""));
        log.debug(c$b.L(""));

        TransportCounters input_counter = this.primaryDb.g();
        TransportCounters output_counter = this.secondaryDb.g();

        // A generation above zero takes the short path: the secondary's b(generation, ...) must
        // return true or the task throws. A generation of zero or below takes the else path.
        long generation = input_counter.b(c$b.L(""));
        if (generation > 0L) {
            log.debug(c$b.L(""));

            boolean deleted_anything = output_counter.b(generation, c$b.L(""));
            if (!deleted_anything) {
                throw new IllegalStateException(c$b.L(""));
            }
        } else {
            // On the else path, the boolean from c on the primary is kept to decide later which
            // primary method gets the new value. link2, with no argument, supplies the long that
            // both stores then receive.
            boolean deleted_anything = input_counter.c(c$b.L(""));
            long last_generation = link2();

            // The secondary is updated before the primary. If this step returns false, the task
            // throws and the primary is left in whatever state c put it in.
            boolean deleted_anything_again = output_counter.b(last_generation, c$b.L(""));
            if (!deleted_anything_again) {
                throw new IllegalStateException(c$b.L(""));
            }

            // If c returned true, the primary receives a(last_generation, ...); otherwise it
            // receives b(last_generation, ...). Either call must return true or the task throws.
            if (deleted_anything) {
                deleted_anything = input_counter.a(last_generation, c$b.L(""));
                if (!deleted_anything) {
                    throw new IllegalStateException(c$b.L(""));
                }
            } else {
                deleted_anything = input_counter.b(last_generation, c$b.L(""));
                if (!deleted_anything) {
                    throw new IllegalStateException(c$b.L(""));
                }
            }
        }

        log.debug(c$b.L(""));
    }

    /**
     * For every file the secondary lists, the value returned by output_files.b(file.a()) is handed
     * to the primary's a. An empty list copies nothing. An exception from either call ends the
     * loop and leaves execute, with earlier files already copied.
     */
    private void copyFiles() {
        TransportFiles input_files = this.primaryDb.f();
        TransportFiles output_files = this.secondaryDb.f();

        log.debug(d$c.C(""));

        List<es.zensavia.transport.b.FileInfo> files = output_files.a();
        // The list size goes through link3, which uses cache slot 4 and type3, before it is
        // logged.
        log.debug(d$c.C(""), link3(files.size()));

        for (es.zensavia.transport.b.FileInfo file : files) {
            input_files.a(output_files.b(file.a()));

            log.debug(d$c.C(""), file);
        }

        log.debug(d$c.C(""));
    }

    /**
     * Each primary transport in the list gets either a plain value of 1 or the secondary's status
     * plus a related value. Which one depends on the secondary entry found by the transport's b().
     */
    private void copyTransports() {
        es.zensavia.transport.TransportRepository input_transports = this.primaryDb.e();
        es.zensavia.transport.TransportRepository output_transports = this.secondaryDb.e();

        log.debug(d$c.C(""));

        // The primary list is requested with link4(108) and link5(100), the same numbers used by
        // a(TransportDao, TransportDao) and a(TransportRepository, TransportRepository).
        List<es.zensavia.transport.b.Summary> transports = input_transports.b(new Integer[]{link4(108), link5(100)});
        log.debug(d$c.C(""), link6(transports.size()));

        for (es.zensavia.transport.b.Summary transport : transports) {
            es.zensavia.transport.b.Entry transport_status = output_transports.a(transport.b(), new Integer[0]);
            // A missing secondary entry (null) and an entry whose c() is 1 take the same path: the
            // primary row is set with 1, and continue skips the three-argument update. For
            // example, a c() of 3 falls through to the call below with 3.
            if (transport_status == null || transport_status.c() == 1) {
                // The primary row is loaded again by link10 of transport.a(), so the update works
                // on a full entry rather than on the summary.
                input_transports.a(input_transports.a(link10(transport.a())), 1);
                log.debug(d$c.C(""), link11(1), transport);

                continue;
            }

            // The three-argument update receives the primary row, the secondary status value and
            // g() of the secondary row that status.b() points to through link8. If that lookup
            // yields null, calling g() throws NullPointerException and ends the loop.
            input_transports.a(input_transports.a(link7(transport.a())), transport_status.c(), output_transports.a(link8(transport_status.b())).g());
            log.debug(d$c.C(""), link9(transport_status.c()), transport);
        }

        log.debug(d$c.C(""));
    }

    /**
     * Reconciles primary valuables against the secondary by their h() value. A matched row takes
     * the secondary's d() and f(). An unmatched row is passed to b on the primary, and then the
     * file of the same name in the file store is handled.
     */
    private static void a(TransportDao inputValuablesTable, TransportDao outputValuablesTable) {
        log.debug(c$b.L(""));

        try {
            // The file store folder is built through link12, then a File, then link16, link15,
            // link14 and finally link13 with two path segments. link16 declares IOException, which
            // is why the whole method body sits in this try.
            String base_dir = link12(c$b.L(""));
            File data_files_folder = new File(base_dir);
            File resolved_folder = link15(link16(data_files_folder));
            File filestore_folder = link13(link14(resolved_folder), new String[]{c$b.L(""), c$b.L("")}).toFile();
            // Primary ids are listed with link17(108) and link18(100). The order of those two
            // arguments differs from b(TransportDao, TransportDao), which passes 100 first.
            List<Long> valuables = inputValuablesTable.b(new Integer[]{link17(108), link18(100)});
            log.debug(c$b.L(""), link19(valuables.size()));

            // The raw Iterator returns Object, so the cast to Long is needed. A non-Long element
            // would throw ClassCastException, which this method does not catch.
            for(Iterator iterator = valuables.iterator(); iterator.hasNext();) {
                Long id = (Long) iterator.next();
                // The boxed id goes through link20 (Object to long), and the row it yields is
                // reloaded as a full Envelope.
                es.zensavia.transport.b.Envelope valuable = inputValuablesTable.a(link20(id));
                log.debug(c$b.L(""), valuable);

                es.zensavia.transport.b.Envelope existing_valuable = outputValuablesTable.a(valuable.h(), new Integer[0]);
                // A secondary row with the same h() counts as an existing match. It is logged as a
                // warning, and the primary row is updated with that row's d() and f().
                if (existing_valuable != null) {
                    log.warn(c$b.L(""), valuable.h());

                    inputValuablesTable.a(valuable, existing_valuable.d(), existing_valuable.f());
                } else {
                    log.debug(c$b.L(""), valuable.h());

                    // b(h()) on the primary runs before the file step, so it takes effect even
                    // when the file step later fails.
                    inputValuablesTable.b(valuable.h());
                    // The same h() value serves both as the lookup key and as the file name inside
                    // filestore_folder.
                    File file = new File(filestore_folder, valuable.h());

                    // When link21 returns true for the file, the file step is skipped and the loop
                    // goes on to the next id.
                    if(link21(file)) {
                        continue;
                    }

                    log.debug(c$b.L(""), link22(file));
                    // An IOException here is only logged, so one bad file does not stop the
                    // remaining ids. This differs from the outer catch, which ends the task.
                    try {
                        link23(link24(file));
                    } catch (IOException exception) {
                        log.warn(c$b.L(""), link25(file), exception);
                    }
                }
            }

            log.debug(c$b.L(""));
        } catch (IOException exception) {
            log.error(c$b.L(""), exception);

            throw new IllegalStateException(c$b.L(""));
        }
    }

    /**
     * Walks the secondary's file list. If the valuables table's b returns true for a file's name,
     * the secondary record is removed through a(file.a()); otherwise the file is only warned
     * about. In both cases the same name under the file store is then handled.
     */
    private static void a(TransportDao valuablesTable, TransportFiles output_files) {
        log.debug(d$c.C(""));

        try {
            String base_dir = link26(d$c.C(""));
            File data_files_folder = new File(base_dir);
            File resolved_folder = link29(link30(data_files_folder));
            File file_store = link27(link28(resolved_folder), new String[]{d$c.C(""), d$c.C("")}).toFile();
            // The list is requested with one string argument and an empty Integer array, unlike
            // copyFiles, which calls a() with no arguments.
            List<es.zensavia.transport.b.FileInfo> files = output_files.a(d$c.C(""), new Integer[0]);
            log.debug(d$c.C(""), link31(files.size()));

            for (es.zensavia.transport.b.FileInfo file : files) {
                // The check receives the file's b() name. This is the same key that the other a
                // method uses when it passes h() to b on the primary valuables.
                if (valuablesTable.b(file.b())) {
                    log.debug(d$c.C(""), file.b());
                    log.debug(d$c.C(""), file.b());

                    output_files.a(file.a());
                } else {
                    log.warn(d$c.C(""), file.b());
                }

                // This step runs for every listed file, whichever branch was taken above.
                File delete_file = new File(file_store, file.b());
                // Here the file action runs when link32 returns false, whereas the other a method
                // skips its action when link21 returns true.
                if (!link32(delete_file)) {
                    log.debug(d$c.C(""), link33(delete_file));
                    try {
                        // As in the other a method, an IOException for a single file is logged and
                        // the loop continues.
                        link34(link35(delete_file));
                    } catch (IOException exception) {
                        log.warn(d$c.C(""), link36(delete_file), exception);
                    }
                }
            }

            log.debug(d$c.C(""));
        } catch (IOException exception) {
            // Folder resolution failures from link30 or link29 end the task here, with the cause
            // kept only in the log.
            log.error(d$c.C(""), exception);

            throw new IllegalStateException(d$c.C(""));
        }
    }

    /**
     * Copies every listed primary valuable into the secondary unchanged and writes nothing back to
     * the primary. This is the mode executeAlt picks when its counter is above zero.
     */
    private static void b(TransportDao inputDbValuablesTable, TransportDao outputDbValuablesTable) {
        log.debug(d$c.C(""));

        // The list is requested with link37(100) then link38(108), the reverse order of the calls
        // in a(TransportDao, TransportDao).
        List<Long> values = inputDbValuablesTable.b(new Integer[]{link37(100), link38(108)});
        log.debug(d$c.C(""), link39(values.size()));

        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            Long id = (Long) iterator.next();
            // link40 turns the boxed id into the primitive long needed to load the full Envelope.
            es.zensavia.transport.b.Envelope value = inputDbValuablesTable.a(link40(id));
            outputDbValuablesTable.a(value);

            log.debug(d$c.C(""), value);
        }

        log.debug(d$c.C(""));
    }

    /**
     * Copies each listed primary valuable into the secondary and then rewrites the primary row
     * with d() raised by 100 and a null third argument.
     */
    private static void c(TransportDao input_valuables, TransportDao output_valuables) {
        log.debug(c$b.L(""));

        // The list is requested with link41(0) and link42(8), different numbers from the other
        // valuables helpers.
        List<Long> values = input_valuables.b(new Integer[]{link41(0), link42(8)});
        log.debug(c$b.L(""), link43(values.size()));

        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            Long id = (Long) iterator.next();
            es.zensavia.transport.b.Envelope value = input_valuables.a(link44(id));

            // The copy happens before the rewrite, so the secondary keeps the original value. For
            // example, a d() of 2 stays 2 in the secondary while the primary row is updated with
            // 102.
            output_valuables.a(value);
            input_valuables.a(value, value.d() + 100, null);

            log.debug(c$b.L(""), value);
        }

        log.debug(c$b.L(""));
    }

    /**
     * Copies every listed primary transport into the secondary unchanged, leaving the primary as
     * it was. executeAlt picks this when its second counter read is above zero.
     */
    private static void a(es.zensavia.transport.TransportRepository inputDbTransportsTable, es.zensavia.transport.TransportRepository outputDbTransportsTable) {
        log.debug(d$c.C(""));

        List<es.zensavia.transport.b.Summary> transports = inputDbTransportsTable.b(new Integer[]{link45(108), link46(100)});
        log.debug(d$c.C(""), link47(transports.size()));

        for (Iterator iterator = transports.iterator(); iterator.hasNext();) {
            es.zensavia.transport.b.Summary transport = (es.zensavia.transport.b.Summary) iterator.next();
            // The full Entry is loaded by link48 of the summary's a(), and it is the Entry, not
            // the Summary, that reaches the secondary.
            es.zensavia.transport.b.Entry m_transport = inputDbTransportsTable.a(link48(transport.a()));
            outputDbTransportsTable.a(m_transport);

            log.debug(d$c.C(""), transport);
        }

        log.debug(d$c.C(""));
    }

    /**
     * Copies each listed primary transport into the secondary and then rewrites the primary row
     * with c() raised by 100.
     */
    private static void b(es.zensavia.transport.TransportRepository input_transports, es.zensavia.transport.TransportRepository output_transports) {
        log.debug(c$b.L(""));

        // The list is requested with link49(8) then link50(0), in the reverse of the order used by
        // c for valuables.
        List<es.zensavia.transport.b.Summary> transports = input_transports.b(new Integer[]{link49(8), link50(0)});
        log.debug(c$b.L(""), link51(transports.size()));

        for (Iterator iterator = transports.iterator(); iterator.hasNext();) {
            es.zensavia.transport.b.Summary transport = (es.zensavia.transport.b.Summary) iterator.next();
            es.zensavia.transport.b.Entry m_transport = input_transports.a(link52(transport.a()));

            output_transports.a(m_transport);
            // As in c, the copy happens first, so the secondary keeps the original value. For
            // example, a c() of 1 stays 1 there while the primary is updated with 101.
            input_transports.a(m_transport, m_transport.c() + 100);

            log.debug(c$b.L(""), transport);
        }

        log.debug(c$b.L(""));
    }

    // Call site bootstrap: the descriptor is unscrambled with a key taken from the site name and then
    // holds the invoke kind, the owner class, the method name and the method type.
    private static Object bootstrap(Object lookup, Object name, Object type, Object descriptor) {
        // target is assigned only inside the try, so every failure path leaves the method as a
        // BootstrapMethodError.
        MethodHandle target;
        try {
            // The four mixing states start at zero on every call, so the same name and descriptor
            // always produce the same result.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int[] key = new int[4];
            char[] keyChars;
            // The name may arrive as a char[] or a String. A failed cast throws
            // ClassCastException, which is caught here and the String path is used instead.
            try {
                keyChars = (char[]) name;
            } catch (Exception notChars) {
                keyChars = ((String) name).toCharArray();
            }
            // Each key int packs two chars of the name, with the odd-indexed char in the high 16
            // bits. For example, chars of value 1 and 2 give (2 << 16) | 1 = 131073. A name
            // shorter than eight chars throws ArrayIndexOutOfBoundsException, which ends as a
            // BootstrapMethodError.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];

            char[] data;
            try {
                // A char[] descriptor is changed in place. A String descriptor is first copied by
                // toCharArray, so the String itself stays unchanged.
                data = (char[]) descriptor;
            } catch (Exception notChars) {
                data = ((String) descriptor).toCharArray();
            }

            int length = data.length;
            // At each multiple of eight, 48 rounds refill the states. Because the states are never
            // reset, each block depends on every block before it, so the data must be processed
            // from index 0 in order.
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        // The updates form two pairs, state0/state1 and state2/state3, and the
                        // pairs never read each other. round % 4 cycles through the key words,
                        // round is added on top, and int overflow wraps silently.
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Each char is XORed with 16 bits of one state: positions 0 and 4 use the high
                // half of state0, 1 and 5 the low half of state1, 2 and 6 the high half of state2,
                // and 3 and 7 the low half of state3. The char cast keeps only the low 16 bits.
                // XOR undoes itself, so the same routine both scrambles and restores.
                switch (i % 8) {
                    case 0:
                    case 4:
                        data[i] = (char) (state0 >> 16 ^ data[i]);
                        break;
                    case 1:
                    case 5:
                        data[i] = (char) (state1 ^ data[i]);
                        break;
                    case 2:
                    case 6:
                        data[i] = (char) (state2 >> 16 ^ data[i]);
                        break;
                    case 3:
                    case 7:
                        data[i] = (char) (state3 ^ data[i]);
                        break;
                    // This branch is never taken, because i % 8 is always between 0 and 7 for the
                    // non-negative i of the loop.
                    default:
                        break;
                }
            }

            // Layout of the restored chars: data[0] is the kind, data[1] is the owner name length
            // and the owner name starts at index 2. For example, with data[1] = 5 the owner
            // occupies indexes 2 to 6 and index 7 holds the method name length.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            // Continuing the example, if data[7] is 3, the method name occupies indexes 8 to 10.
            String methodName = new String(data, data[1] + 3, data[data[1] + 2]);
            // Continuing the example, typeStart = 5 + 3 + 3 = 11. The descriptor runs from index
            // 11 to the end of the data.
            int typeStart = data[1] + data[data[1] + 2] + 3;
            // Types named in the descriptor are resolved through the class loader of
            // TransportSync, so they must be visible to that loader.
            MethodType methodType = MethodType.fromMethodDescriptorString(new String(data, typeStart, data.length - typeStart),
                    TransportSync.class.getClassLoader());
            MethodHandle found;
            // Every kind other than the one below is looked up with findVirtual, so a static
            // method is found only when data[0] holds that exact value.
            switch (data[0]) {
                // invokestatic
                case '\u00b8':
                    found = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
                    break;
                default:
                    found = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
                    break;
            }
            // asType adapts the found handle to the call site's type. If the two types cannot be
            // converted, it throws and the catch below turns that into a BootstrapMethodError.
            target = found.asType((MethodType) type);
        } catch (Exception failure) {
            // The new error carries no cause, so the original lookup or parsing exception is lost.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes its target, so each cached slot keeps one permanent
        // target.
        return new ConstantCallSite(target);
    }

    /**
     * Slot 0, type1. The call site is built on first use, cached, and then invoked exactly; every
     * linkN method below repeats this pattern with its own slot and type.
     */
    private static Long link0(long arg0) {
        // A non-null slot holds either a linked call site or the error raised while linking it.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // bootstrapHandle() is called inside this try as well, so a failed bootstrap
                // lookup is also cached in slot 0 and rethrown from then on.
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""),
                        null);
            } catch (LinkageError error) {
                // The LinkageError is cached rather than rethrown here. get() below throws it now
                // and on every later call, without trying to link again.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the cast to match type1 exactly. Linkage.site has already checked
            // that the target type equals type1, so the call does not fail on the type.
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, checked exceptions included, without
            // wrapping them. The throw only satisfies the compiler, because pass never returns.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 holds the handle of the static bootstrap method, shared by all linkN methods. This is
     * why slot numbers for linkN start at 2 after link0.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // type0 matches bootstrap's four Object parameters and Object return, which
                // findStatic needs in order to find that method.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TransportSync.class, "", type0()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective failure is turned into the matching LinkageError by
                // Linkage.failure, so every cached failure has one type.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // get() throws the cached error if slot 1 holds one, so every linkN that has not linked
        // yet fails the same way.
        return (MethodHandle) linked.get();
    }

    /**
     * This is the signature findStatic uses to find bootstrap, and site() calls that handle with
     * four operands.
     */
    private static MethodType type0() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * Long result from a primitive long. It is shared by link0, link1, link7, link8, link10,
     * link48 and link52.
     */
    private static MethodType type1() {
        return MethodType.methodType(Long.class, new Class[]{long.class});
    }

    /**
     * Slot 2, type1; it gives the Long form of source_sign for the log in execute.
     */
    private static Long link1(long arg0) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 3, type2. It takes no argument and gives the primitive long that executeAlt sends to
     * both counters on its else path.
     */
    private static long link2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type2(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            // The cast to long matches type2 exactly, which invokeExact requires.
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * No parameters and a primitive long result; link2 is its only user.
     */
    private static MethodType type2() {
        return MethodType.methodType(long.class, new Class[]{});
    }

    /**
     * Slot 4, type3; it wraps the file count logged by copyFiles.
     */
    private static Integer link3(int arg0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Integer result from an int. This is the most widely shared type, used by every linkN that
     * takes an int.
     */
    private static MethodType type3() {
        return MethodType.methodType(Integer.class, new Class[]{int.class});
    }

    /**
     * Slot 5, type3; it gives the first list argument (108) in copyTransports.
     */
    private static Integer link4(int arg0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 6, type3; it gives the second list argument (100) in copyTransports.
     */
    private static Integer link5(int arg0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7, type3; it wraps the transport count logged by copyTransports.
     */
    private static Integer link6(int arg0) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 8, type1; it gives the key used to reload the primary row before the three-argument
     * update.
     */
    private static Long link7(long arg0) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9, type1; it gives the key used to fetch the secondary row whose g() feeds the
     * three-argument update.
     */
    private static Long link8(long arg0) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 10, type3; it wraps the status value logged after the three-argument update.
     */
    private static Integer link9(int arg0) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 11, type1; it gives the key used to reload the primary row on the value-1 path.
     */
    private static Long link10(long arg0) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 12, type3; it wraps the constant 1 logged on the value-1 path.
     */
    private static Integer link11(int arg0) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 13, type4; it gives the base directory string in a(TransportDao, TransportDao).
     */
    private static String link12(Object arg0) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * String result from one Object parameter; it is used by link12, 14, 22, 25, 26, 28, 33 and
     * 36.
     */
    private static MethodType type4() {
        return MethodType.methodType(String.class, new Class[]{Object.class});
    }

    /**
     * Slot 14, type5; it gives the file store Path from a string and two segments in
     * a(TransportDao, TransportDao).
     */
    private static Path link13(Object arg0, String[] arg1) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            // The String[] is passed as one argument because type5 declares it as a single array
            // parameter, not as separate strings.
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Path result from an Object and a String[]; it is shared by link13 and link27.
     */
    private static MethodType type5() {
        return MethodType.methodType(Path.class, new Class[]{Object.class, String[].class});
    }

    /**
     * Slot 15, type4; it gives the string form of the resolved folder that link13 then receives.
     */
    private static String link14(Object arg0) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 16, type6; it receives the File produced by link16.
     */
    private static File link15(Object arg0) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * File result from one Object; it is shared by link15, link16, link29 and link30.
     */
    private static MethodType type6() {
        return MethodType.methodType(File.class, new Class[]{Object.class});
    }

    /**
     * Slot 17, type6. The throws clause lets a(TransportDao, TransportDao) catch IOException:
     * pass() can rethrow one from the target, but the compiler accepts the catch only because of
     * this declaration.
     */
    private static File link16(Object arg0) throws IOException {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 18, type3; it gives the first list argument (108) in a(TransportDao, TransportDao).
     */
    private static Integer link17(int arg0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 19, type3; it gives the second list argument (100) in a(TransportDao, TransportDao).
     */
    private static Integer link18(int arg0) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 20, type3; it wraps the valuables count logged in a(TransportDao, TransportDao).
     */
    private static Integer link19(int arg0) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 21, type7; it receives the boxed id as an Object and gives the primitive long used to
     * load the row.
     */
    private static long link20(Object arg0) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Primitive long result from one Object; it is shared by link20, link40 and link44.
     */
    private static MethodType type7() {
        return MethodType.methodType(long.class, new Class[]{Object.class});
    }

    /**
     * Slot 22, type8; when it returns true, the file step in a(TransportDao, TransportDao) is
     * skipped.
     */
    private static boolean link21(Object arg0) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Primitive boolean result from one Object; it is shared by link21, link23, link32 and link34.
     */
    private static MethodType type8() {
        return MethodType.methodType(boolean.class, new Class[]{Object.class});
    }

    /**
     * Slot 23, type4; it gives the file text logged before the file step.
     */
    private static String link22(Object arg0) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 24, type8. It declares IOException so that the per-file catch compiles. Its boolean
     * result is not used by the caller.
     */
    private static boolean link23(Object arg0) throws IOException {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 25, type9; it gives the Path of the file that link23 receives.
     */
    private static Path link24(Object arg0) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Path result from one Object; it is shared by link24 and link35.
     */
    private static MethodType type9() {
        return MethodType.methodType(Path.class, new Class[]{Object.class});
    }

    /**
     * Slot 26, type4; it gives the file text logged when the per-file step throws.
     */
    private static String link25(Object arg0) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 27, type4. The second a method uses its own slots 27 to 37 even where the types repeat
     * those of slots 13 to 26.
     */
    private static String link26(Object arg0) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 28, type5; it gives the file store Path in a(TransportDao, TransportFiles).
     */
    private static Path link27(Object arg0, String[] arg1) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type5(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 29, type4; it gives the string form of the resolved folder for link27.
     */
    private static String link28(Object arg0) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 30, type6; it receives the File produced by link30.
     */
    private static File link29(Object arg0) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 31, type6. It declares IOException so that the outer catch in a(TransportDao,
     * TransportFiles) compiles.
     */
    private static File link30(Object arg0) throws IOException {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type6(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (File) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 32, type3; it wraps the file count logged in a(TransportDao, TransportFiles).
     */
    private static Integer link31(int arg0) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 33, type8; when it returns false, the file step in a(TransportDao, TransportFiles)
     * runs.
     */
    private static boolean link32(Object arg0) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 34, type4; it gives the file text logged before that file step.
     */
    private static String link33(Object arg0) {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 35, type8. It declares IOException so that the per-file catch compiles, and its result
     * is ignored.
     */
    private static boolean link34(Object arg0) throws IOException {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type8(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 36, type9; it gives the Path that link34 receives.
     */
    private static Path link35(Object arg0) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type9(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 37, type4; it gives the file text logged when the per-file step throws.
     */
    private static String link36(Object arg0) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type4(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 38, type3; it gives the first list argument (100) in b(TransportDao, TransportDao).
     */
    private static Integer link37(int arg0) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 39, type3; it gives the second list argument (108) in b(TransportDao, TransportDao).
     */
    private static Integer link38(int arg0) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 40, type3; it wraps the count logged in b(TransportDao, TransportDao).
     */
    private static Integer link39(int arg0) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 41, type7; it gives the primitive id for each row loaded in b(TransportDao,
     * TransportDao).
     */
    private static long link40(Object arg0) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 42, type3; it gives the first list argument (0) in c.
     */
    private static Integer link41(int arg0) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 43, type3; it gives the second list argument (8) in c.
     */
    private static Integer link42(int arg0) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 44, type3; it wraps the count logged in c.
     */
    private static Integer link43(int arg0) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 45, type7; it gives the primitive id for each row loaded in c.
     */
    private static long link44(Object arg0) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type7(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 46, type3; it gives the first list argument (108) in a(TransportRepository,
     * TransportRepository).
     */
    private static Integer link45(int arg0) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 47, type3; it gives the second list argument (100) in a(TransportRepository,
     * TransportRepository).
     */
    private static Integer link46(int arg0) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 48, type3; it wraps the count logged in a(TransportRepository, TransportRepository).
     */
    private static Integer link47(int arg0) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 49, type1; it gives the key used to load each full Entry in a(TransportRepository,
     * TransportRepository).
     */
    private static Long link48(long arg0) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 50, type3; it gives the first list argument (8) in b(TransportRepository,
     * TransportRepository).
     */
    private static Integer link49(int arg0) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 51, type3; it gives the second list argument (0) in b(TransportRepository,
     * TransportRepository).
     */
    private static Integer link50(int arg0) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 52, type3; it wraps the count logged in b(TransportRepository, TransportRepository).
     */
    private static Integer link51(int arg0) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type3(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 53, type1, is the last index of the 54-slot array. It gives the key used to load each
     * Entry in b(TransportRepository, TransportRepository).
     */
    private static Long link52(long arg0) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type1(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(arg0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Caches each linked call site (or the error raised while linking it) in a fixed slot.
    private static final class Linkage {
        /**
         * There are 54 slots. Index 1 is the bootstrap handle, link0 uses index 0 and every other
         * linkN uses index N + 1, which is why 54 is the size. Adding a helper means growing this
         * array.
         */
        static final AtomicReferenceArray<Linkage> cells
                = new AtomicReferenceArray<>(54);
        /**
         * get() checks error first, so a slot with an error never hands out its value.
         */
        final Object value; final LinkageError error;

        /**
         * The first entry stored in a slot wins. A caller that built a different entry but lost
         * the race receives the stored one, so racing threads all use the same call site.
         */
        static Linkage keep(int site, Object value, LinkageError error) {
            // The loop ends once the slot is non-null or this thread's compareAndSet succeeds. A
            // failed compareAndSet means another thread filled the slot, which the next check then
            // sees.
            while (cells.get(site) == null && !cells.compareAndSet(site, null,
                    new Linkage(value, error)));
            return cells.get(site);
        }
        Linkage(Object value, LinkageError error) {
            this.value = value; this.error = error;
        }
        /**
         * The stored error is thrown again on every get, so a failed link never retries.
         */
        Object get() { if (error != null) throw error; return value; }

        /**
         * The operands are the lookup, the name, the expected MethodType and the descriptor, in
         * the order bootstrap takes them.
         */
        static Object site(MethodHandle bootstrap, Object... ops) {
            try {
                Object o = bootstrap.invokeWithArguments(ops);
                if (o instanceof CallSite) {
                    // ops[2] is the MethodType passed by each linkN. Requiring exact equality is
                    // what lets the linkN methods call invokeExact with their fixed casts.
                    if (((CallSite) o).getTarget().type().equals(ops[2]))
                        return o;
                    throw new WrongMethodTypeException();
                }
                throw new ClassCastException();
            } catch (Error x) {
                throw x;
            } catch (Throwable x) {
                throw new BootstrapMethodError(x);
            }
        }
        /**
         * Requires at least two bootstrap parameters with a Lookup first. It then passes the
         * bootstrap result through identity for the class in ops[2], so a result of another type
         * fails with ClassCastException.
         */
        static Object constant(MethodHandle bootstrap, Object... ops) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0)
                        != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                MethodHandle t = MethodHandles
                        .identity((Class<?>) ops[2]);
                return t.invoke(bootstrap.invokeWithArguments(ops));
            } catch (Error x) {
                throw x;
            } catch (Throwable x) {
                throw new BootstrapMethodError(x);
            }
        }

        /**
         * An existing LinkageError cause is returned as it is. Otherwise the exception becomes
         * IllegalAccessError, NoSuchMethodError or NoSuchFieldError, with
         * IncompatibleClassChangeError for any other kind.
         */
        static LinkageError failure(ReflectiveOperationException x) {
            if (x.getCause() instanceof LinkageError) {
                return (LinkageError) x.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(x.getMessage());
            if (x instanceof IllegalAccessException) {
                error = new IllegalAccessError(x.getMessage());
            }
            if (x instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(x.getMessage());
            }
            if (x instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(x.getMessage());
            }
            // The cause is x's own cause when present, otherwise x itself, so the reflective
            // detail stays reachable.
            error.initCause(x.getCause() == null ? x : x.getCause());
            return error;
        }
        /**
         * The unchecked cast to T lets any Throwable be thrown without a throws clause. The
         * RuntimeException return type only lets callers write throw pass(x), because the method
         * never returns normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable x) throws T {
            throw (T) x;
        }
    }
}
